/*
 * Checks, under Robolectric, how the verification code's Moshi decodes directive JSON and action
 * strings, and how a V1 screen presenter judges a text field against an output's date constraints.
 * The decoding tests only need the Moshi held by a BrataviaAPI built with a delegate that ignores
 * every callback. The date test instead builds a presenter from a BrataviaExample over a
 * BrataviaStandIn server, shows a screen, types values into its field and asks the presenter to
 * handle a click.
 */
package com.bratavia.berbixverify

import android.widget.EditText
import bratavia.BrataviaStandIn
import com.bratavia.berbixverify.adapters.BrataviaActionAdapter
import com.bratavia.berbixverify.datatypes.Action
import com.bratavia.berbixverify.datatypes.ActionType
import com.bratavia.berbixverify.datatypes.BrataviaComponentType
import com.bratavia.berbixverify.datatypes.ButtonComponent
import com.bratavia.berbixverify.datatypes.CaptureAction
import com.bratavia.berbixverify.datatypes.DirectiveResponse
import com.bratavia.berbixverify.datatypes.FetchAction
import com.bratavia.berbixverify.datatypes.ImageOutput
import com.bratavia.berbixverify.datatypes.ScreenAction
import com.bratavia.berbixverify.datatypes.StringArrayOutput
import com.bratavia.berbixverify.datatypes.TextComponent
import com.bratavia.berbixverify.datatypes.TextStyle
import com.bratavia.berbixverify.datatypes.V1Theme
import com.bratavia.berbixverify.managers.BrataviaStateDelegate
import com.bratavia.berbixverify.presenters.V1ScreenPresenter
import com.bratavia.berbixverify.views.TextFieldView
import java.time.LocalDate
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the verification rests on: how directives and actions decode, and how outputs are checked. */
@RunWith(RobolectricTestRunner::class)
class BrataviaRulesTest {
    /**
     * The delegate's empty methods drop every logged event and every V1 launch, so the API is
     * built here only to reach its configured Moshi.
     */
    private val moshi = BrataviaAPI(object : BrataviaStateDelegate {
        override fun logEvent(event: BrataviaEventType, context: String?) {}
        override fun logEvent(event: BrataviaEventType) {}
        override fun launchV1(response: DirectiveResponse, theme: V1Theme?) {}
    }, "test", Locale.US, BrataviaConfiguration(null, null, null, false)).moshi

    /**
     * Decodes a whole DirectiveResponse; the !! makes a null result fail the test at once.
     */
    private fun directive(json: String) = moshi.adapter(DirectiveResponse::class.java).fromJson(json)!!

    @Test
    fun directivesDecodeIntoTheirComponentTypesAndUnknownValuesFallBack() {
        // One response covers three cases at once: an unknown text style, an unknown component
        // type, and a button target written as an action string.
        val response = directive("""{"id": 7, "directive": {"action": "action:capture:front",
            "outputs": [{"type": "image", "name": "front"}, {"type": "string[]", "name": "ids"}],
            "screens": [{"name": "s", "components": [{"type": "text", "text": "Hi", "style": "sparkly"},
              {"type": "button", "label": "Go", "target": "action:screen:next"}, {"type": "hologram"}]}]}}""")
        val directive = response.directive!!
        assertEquals(CaptureAction("front"), directive.action)
        // Outputs decode by their type field into distinct classes, in input order: image becomes
        // ImageOutput and string[] becomes StringArrayOutput.
        assertEquals(listOf(ImageOutput::class.java, StringArrayOutput::class.java), directive.outputs!!.map { it.javaClass })
        // single() fails unless there is exactly one screen, and the destructuring needs at least
        // three components.
        val (text, button, unknown) = directive.screens!!.single().components
        // The style "sparkly" is no known TextStyle, so it decodes as UNKNOWN while the text is
        // kept.
        assertEquals("Hi" to TextStyle.UNKNOWN, (text as TextComponent).text to text.style)
        // The button target goes through the same action-string decoding as the directive's
        // action, so "action:screen:next" gives ScreenAction("next").
        assertEquals(ScreenAction("next"), (button as ButtonComponent).target)
        // An unknown component still decodes with type UNKNOWN instead of failing the whole
        // response.
        assertEquals(BrataviaComponentType.UNKNOWN, unknown.type)
    }

    @Test
    fun actionStringsNameTheirTypeAndArgument() {
        val adapter = BrataviaActionAdapter()
        // With no third segment, a fetch action's argument is null.
        assertEquals(FetchAction(null), adapter.fromJson("action:fetch"))
        assertEquals(FetchAction("id"), adapter.fromJson("action:fetch:id"))
        assertEquals(ActionType.SUBMIT, adapter.fromJson("action:submit").actionType)
        // "action:screen" lacks the argument a screen action needs, and "screen:intro" lacks the
        // action prefix, so both are MALFORMED. A well-formed but unknown type and a null string
        // both give UNKNOWN.
        assertEquals(listOf(ActionType.MALFORMED, ActionType.MALFORMED, ActionType.UNKNOWN, ActionType.UNKNOWN),
            listOf("action:screen", "screen:intro", "action:teleport", null).map { adapter.fromJson(it).actionType })
    }

    @Test
    fun dateOutputsMustBeFormattedSaneAndPast() = BrataviaStandIn().use { server ->
        val example = BrataviaExample(server)
        val manager = example.verification.v1Manager!!
        // The same v1Manager fills both of the presenter's last two parameters.
        val presenter = V1ScreenPresenter(example.verification, manager, manager)
        val response = directive("""{"id": 1, "directive": {"outputs": [{"type": "string", "name": "dob",
            "constraints": ["formatted_date", "sane_date", "past_date"]}],
            "screens": [{"name": "s", "components": [{"type": "text_field", "name": "dob", "label": "Born"}]}]}}""")
        presenter.presentScreen(response.directive!!.screens!!.single(), response)
        // Finds the one TextFieldView among the layout's direct children, then its EditText;
        // single() fails if there is none or more than one.
        val field = (0 until presenter.linearLayout.childCount).map { presenter.linearLayout.getChildAt(it) }
            .filterIsInstance<TextFieldView>().single().findViewById<EditText>(R.id.text_field)
        // Each value is typed in, then a NONE action is handled with the current output map; the
        // Boolean kept is whether the outputs passed. Only the first value passes, while the
        // day-first format, the impossible 30 February, the date in 1890, tomorrow and the empty
        // field are each rejected.
        val accepted = listOf("1990-05-17", "17/05/1990", "1990-02-30", "1890-05-17", LocalDate.now().plusDays(1).toString(), "").map {
            field.setText(it)
            presenter.handleOnClick(Action(ActionType.NONE), null, false, presenter.buildOutputMap())
        }
        assertEquals(listOf(true, false, false, false, false, false), accepted)
    }
}
