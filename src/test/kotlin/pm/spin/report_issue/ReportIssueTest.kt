/*
 * Drives the report-issue Compose screens through ReactHost bridge commands and checks the rows
 * that land in the backend's support_tickets list. Every test calls open() first, which stores the
 * opened activity in screen; every lookup helper reads that activity's unmerged semantics tree.
 * Clicks and typing go through semantics actions, not touch events, and each one is followed by
 * settle(), which advances the main looper so the UI catches up before the next assertion. The
 * last test skips the UI and calls the ride-issue view model's submit use case directly, to
 * inspect the multipart photo parts.
 */
package pm.spin.report_issue

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.BackendStandIn
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pm.spin.ReactHost
import pm.spin.report_issue.model.ReportIssueType
import pm.spin.report_issue.model.SupportTicket
import pm.spin.report_issue.ui.ride_issue.RideIssueScreenViewModel

/** The report-issue flow as React Native opens it, against the backend stand-in's support tickets. */
@RunWith(RobolectricTestRunner::class)
class ReportIssueTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend and
     * host.
     */
    private val backend = BackendStandIn()
    /**
     * The empty lambda discards the lines the host reports; other tests pass a collector instead,
     * to assert on bridge callbacks.
     */
    private val host = ReactHost(backend) {}
    /**
     * Assigned only by open(), so any helper that reads nodes before open() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var screen: Activity

    @After
    fun close() {
        // Wrapped in runCatching because aFailingServerShowsTheFailureMessage has already closed
        // the backend, and a second close must not fail the test.
        runCatching { backend.close() }
    }

    private fun open() {
        // The escaped dollar signs keep $BACKEND, $JWT and $REFRESH as literal text in the
        // command, not Kotlin templates; the view is opened only after the domain and tokens are
        // set.
        host.run("setApiDomain [\"\$BACKEND\"]")
        host.run("setAuthToken [{\"jwt\": \"\$JWT\", \"refreshToken\": \"\$REFRESH\"}]")
        host.run("goToReportIssueView [\"\$JWT\", \"\$REFRESH\", \"\$BACKEND\"]")
        // The newest entry in host.opened is the activity that goToReportIssueView started.
        screen = host.opened.last()
        settle()
    }

    /**
     * Runs up to 100 rounds, each advancing the main looper by 20 ms of fake time and then
     * sleeping 10 ms of real time, so work on other threads can progress. With the default
     * predicate all 100 rounds run, which is 2 s of looper time and about 1 s of sleep.
     */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The predicate is checked only once the index passes 30, so the earliest return comes
            // after 32 idle calls (640 ms of looper time), even when the condition already holds.
            if (it > 30 && until()) return
            Thread.sleep(10)
        }
    }

    /**
     * Searches the view hierarchy depth-first and returns the first view that is a Compose
     * RootForTest, or null, which makes nodes() fail on its !!.
     */
    private fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    /**
     * Flattens the tree in pre-order, so every node comes before its descendants.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * Uses the unmerged tree, so each text and each action is its own node and is not folded into
     * a clickable parent.
     */
    private fun nodes() = root(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.all()

    /**
     * True when this node or any descendant has a Text entry exactly equal to text, or a
     * content-description list containing it as a whole element.
     */
    private fun SemanticsNode.says(text: String) = all().any {
        it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } ||
            it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)
    }

    private fun texts() = ReactHost.texts(screen)

    private fun click(text: String) {
        // Ancestors of a matching clickable also "say" the text, so taking the last match in
        // pre-order picks a node below any matching ancestor. If nothing matches, last throws
        // NoSuchElementException.
        nodes().last { SemanticsActions.OnClick in it.config && it.says(text) }.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    private fun type(field: Int, text: String) {
        // field indexes the SetText nodes in tree order at call time. In these forms 0 is the
        // vehicle number, 1 the location and 2 the details, as the ticket assertion below shows.
        nodes().filter { SemanticsActions.SetText in it.config }[field].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        settle()
    }

    /**
     * Enabled is read from the presence of the action-button-enabled test tag, not from the node's
     * enabled state.
     */
    private fun submitEnabled() = nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "action-button-enabled" }

    /**
     * The backend returns untyped rows, so the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun tickets() = backend.list("support_tickets") as List<Map<String, Any?>>

    @Test
    fun homeListsTheFiveIssueTypesAndEachOpensItsForm() {
        open()
        val types = listOf("Improper Riding", "Improper Parking", "Damaged Vehicle", "Ride Issue", "Other")
        // filter keeps screen order, so the assertion checks both which types are shown and their
        // order.
        assertEquals(types, texts().filter { it in types })
        for (type in types) {
            click(type)
            // The first two texts of each form are its title, which is the type's name, and the
            // "Vehicle No." label.
            assertEquals(listOf(type, "Vehicle No."), texts().take(2))
            assertTrue("SUBMIT" in texts())
            // Back must return to the home list, which the next line checks before the loop opens
            // the next type.
            click("Back")
            assertEquals(types, texts().filter { it in types })
        }
    }

    @Test
    fun submitNeedsLocationAndDetailsThenSendsTheTicketOnceIn10Seconds() {
        open()
        click("Damaged Vehicle")
        // Before any input, both the location and the details fields show Required.
        assertEquals(2, texts().count { it == "Required" })
        type(0, "1234567")
        type(2, "The brakes squeal")
        // A vehicle number and details alone leave submit disabled; only adding the location
        // enables it, and clearing the details disables it again.
        assertFalse(submitEnabled())
        type(1, "12 Main St")
        assertTrue(submitEnabled())
        type(2, "")
        assertFalse(submitEnabled())
        type(2, "The brakes squeal")
        assertEquals(0, texts().count { it == "Required" })
        // The toggles are picked by position. The two clicked here produce the categories
        // "Brakes,Lights" asserted below, and their clicks are settled by the click("SUBMIT") that
        // follows.
        val boxes = nodes().filter { SemanticsProperties.ToggleableState in it.config }
        listOf(boxes[0], boxes[5]).forEach { it.config[SemanticsActions.OnClick].action!!() }
        click("SUBMIT")
        // Waits until the ticket is stored and the success message shows, whichever comes later.
        settle { tickets().isNotEmpty() && "Send report success!" in texts() }
        assertTrue("Send report success!" in texts())
        // The first ticket gets id 1, lat and lng are sent as the string "0", the categories are
        // joined with commas and the photo list is empty.
        assertEquals(listOf(mapOf("id" to 1, "kind" to "damaged", "description" to "The brakes squeal", "entered_location" to "12 Main St",
            "lat" to "0", "lng" to "0", "categories" to "Brakes,Lights", "vehicle_id" to "1234567", "photos" to emptyList<Any>())), tickets())
        click("SUBMIT")
        // The predicate never turns true while the resubmit is refused, so this settle runs all
        // 100 rounds before the count is checked.
        settle { tickets().size > 1 }
        assertEquals(1, tickets().size)
        // Sleeping 11 real seconds outlasts the 10-second window named by the test, so the next
        // submit creates a second ticket.
        Thread.sleep(11_000)
        click("SUBMIT")
        settle { tickets().size > 1 }
        assertEquals(2, tickets().size)
    }

    @Test
    fun aFailingServerShowsTheFailureMessage() {
        open()
        click("Other")
        // The vehicle number is left empty. Only location and details are filled before the
        // backend goes away.
        type(1, "12 Main St")
        type(2, "Lost my helmet")
        // Closing the backend after the form is filled makes the submit request fail, not the
        // screen's loading.
        backend.close()
        click("SUBMIT")
        settle { "Failed to send report :(" in texts() }
        assertTrue("Failed to send report :(" in texts())
    }

    @Test
    fun theTicketGoesAsMultipartWithItsPhotoFiles() {
        open()
        // ViewModelProvider on the activity reads its own ViewModelStore, so this is the instance
        // the screen uses if it already created one. The cast requires the opened activity to be
        // MainActivity.
        val model = ViewModelProvider(screen as MainActivity)[RideIssueScreenViewModel::class.java]
        // Each file holds the bytes 1, 2, 3 followed by its extension, so each part's bytes can be
        // matched to its file.
        val photos = listOf("jpg", "png").map { ext ->
            File(host.app.cacheDir, "report_issue1.$ext").apply { writeBytes(byteArrayOf(1, 2, 3) + ext.toByteArray()) }
        }
        // The positional fields map, by the expected row below, to type, categories, description,
        // location, lat, lng, vehicle id and photo URIs.
        val ticket = SupportTicket(ReportIssueType.RIDE_ISSUE, listOf("Unable to start ride", "Bell"), "It won't start", "1 Elm St",
            "1.5", "2.5", "7654321", photos.map { it.toUri() })
        model.sendReportUseCase.onSubmitReport(model.viewModelScope, ticket)
        settle { tickets().isNotEmpty() }
        val sent = tickets().single()
        // id and photos are removed before comparing; RIDE_ISSUE is sent as kind "ride".
        assertEquals(mapOf("kind" to "ride", "description" to "It won't start", "entered_location" to "1 Elm St", "lat" to "1.5",
            "lng" to "2.5", "categories" to "Unable to start ride,Bell", "vehicle_id" to "7654321"), sent - "id" - "photos")
        @Suppress("UNCHECKED_CAST")
        val parts = sent["photos"] as List<Map<String, Any?>>
        // Parts are named photo0 and photo1 in list order, carry the file's absolute path as
        // fileName and "image/" plus the extension as content type.
        assertEquals(listOf("photo0", "photo1"), parts.map { it["name"] })
        assertEquals(photos.map { it.absolutePath }, parts.map { it["fileName"] })
        assertEquals(listOf("image/jpg", "image/png"), parts.map { it["contentType"] })
        // ByteArray equality is by identity, so both sides are turned into lists to compare
        // contents.
        assertEquals(photos.map { it.readBytes().toList() }, parts.map { (it["bytes"] as ByteArray).toList() })
    }
}
