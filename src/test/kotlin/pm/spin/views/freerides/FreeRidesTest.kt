/*
 * Opens the promo codes screen through ReactHost as the bridge does, drives its views directly and
 * reads the shown texts with ReactHost.texts. open(code) sets the domain and token and passes code
 * as the prefilled promo code. add() optionally types a code, taps add and idles. dialogText()
 * reads the error shown in the newest dialog.
 */
package pm.spin.views.freerides

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pm.spin.R
import pm.spin.ReactHost

/** goToPromoCodesView from the bridge: the discounts, adding a code, its errors, the terms and the Everyday Hero welcome. */
@RunWith(RobolectricTestRunner::class)
class FreeRidesTest {
    private val backend = BackendStandIn()
    private val host = ReactHost(backend) {}

    @After
    fun close() = backend.close()

    private fun open(code: String): Activity {
        host.run("setApiDomain [\"\$BACKEND\"]")
        host.run("setAuthToken [{\"jwt\": \"\$JWT\", \"refreshToken\": \"\$REFRESH\"}]")
        host.run("goToPromoCodesView [\"\$JWT\", \"\$REFRESH\", \"\$BACKEND\", \"$code\", 1]")
        // single() requires exactly one opened activity.
        return host.opened.single()
    }

    private fun add(activity: Activity, code: String? = null) {
        // Null leaves the field as it is; an empty string clears it.
        code?.let { activity.findViewById<EditText>(R.id.et_promo_code).setText(it) }
        activity.findViewById<android.view.View>(R.id.btn_add_promo_code).performClick()
        host.idle()
    }

    private fun dialogText() = ShadowDialog.getLatestDialog()!!.findViewById<android.widget.TextView>(R.id.promo_error_message).text.toString()

    @Test
    fun theBridgesCodeIsAddedToTheDiscounts() {
        val activity = open("spring5")
        assertEquals(listOf("Free rides", "spring5", "Add code", "Your referral code: RIDER1", "Referral terms", "WELCOME",
            "Valid until Mar 17 2030", "$5.00", "THREERIDES", "Valid until Mar 17 2030", "2.0"), ReactHost.texts(activity))
        add(activity)
        // The lowercase code reaches the backend; it is compared uppercased so the case it is sent
        // in does not matter.
        assertEquals("SPRING5", backend.received.last().json["code"].toString().uppercase())
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_promo_codes)!!
        // The new discount comes after the existing two, so the list is scrolled to position 2 to
        // lay it out before reading.
        list.scrollToPosition(2); host.idle()
        assertEquals(listOf("SPRING5", "Valid until Mar 17 2030", "$5.00"), ReactHost.texts(activity).takeLast(3))
    }

    @Test
    fun anUnknownOrEmptyCodeShowsTheErrorDialog() {
        val activity = open("")
        add(activity, "BOGUS")
        assertEquals("The promo code BOGUS is not valid", dialogText())
        ShadowDialog.getLatestDialog().dismiss()
        add(activity, "")
        // An empty code still opens the dialog, with nothing between the two spaces. Neither bad
        // code changes the discounts.
        assertEquals("The promo code  is not valid", dialogText())
        assertEquals(listOf("WELCOME", "THREERIDES"), backend.list("user_discounts").map { (it as Map<*, *>)["code"] })
    }

    @Test
    fun theTermsAndTheEverydayHeroWelcomeOpen() {
        // Without a valid card, adding HERO ends on the welcome that asks for a payment method.
        backend.obj("user_account")["has_valid_credit_card"] = false
        val activity = open("")
        activity.findViewById<android.view.View>(R.id.tv_referral_terms).performClick()
        host.idle()
        assertTrue(ReactHost.texts(activity).any { it.startsWith("Invite a friend with your referral code") })
        (activity as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
        host.idle()
        add(activity, "HERO")
        assertEquals(listOf("Everyday Hero", "Welcome, Everyday Hero! Add a payment method to start using your free rides.",
            "Add payment method"), ReactHost.texts(activity))
    }
}
