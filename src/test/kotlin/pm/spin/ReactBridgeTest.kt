/*
 * Drives the app's bridge modules through ReactHost, calling each @ReactMethod by name as the
 * JavaScript would, and checks the effects. These include the stored domain and tokens, analytics
 * events, A/B test answers, a local broadcast, the Activity each navigation call opens, and the
 * result of a document capture. The host reports every call, callback, promise outcome and screen
 * text through the lambda given here, which also collects them in output, so many checks match
 * those exact lines. Each test has its own BackendStandIn, closed in stop().
 */
package pm.spin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Button
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendStandIn
import com.apptimize.Apptimize
import com.apptimize.ApptimizeTestInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.spin.report_issue.MainActivity
import pm.spin.spin_access.SpinAccessWelcomeActivity
import pm.spin.spin_core.network.ApiDomainManager
import pm.spin.spin_pass.ui.activespinpass.ActiveSpinPassActivity
import pm.spin.spin_pass.ui.spinpasslist.SpinPassListActivity
import pm.spin.spin_payments.ui.WalletActivity
import pm.spin.views.freerides.FreeRidesActivity
import pm.spin.views.ridehistory.RideHistoryActivity
import pm.spin.views.webview.WebViewActivity

/** Each call the JavaScript makes on the bridge, through ReactHost, the real MainApplication and its Hilt graph. */
@RunWith(RobolectricTestRunner::class)
class ReactBridgeTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh backend and a fresh
     * host.
     */
    private val backend = BackendStandIn()
    /**
     * Lines are kept in the order printed, and checks match their exact text, including the two
     * leading spaces the host writes.
     */
    private val output = mutableListOf<String>()
    private val host = ReactHost(backend) { output += it; println(it) }
    /**
     * This is the valid token for the backend's seeded user, used to build call arguments and
     * expected extras.
     */
    private val jwt = backend.obj("auth")["jwt"] as String

    @After
    fun stop() = backend.close()

    @Test
    fun `setApiDomain stores the domain and answers with it, also when it is unchanged`() {
        host.call("setApiDomain", backend.url)
        host.call("setApiDomain", backend.url)
        assertEquals(backend.url, ApiDomainManager.getApiDomain(host.app))
        // The callback is setApiDomain's third parameter, so it prints as #2; a count of 2 shows
        // that the unchanged second call answers too.
        assertEquals(2, output.count { it == "  callback #2 [${backend.url}]" })
    }

    @Test
    fun `setAuthToken stores both tokens, and a map without both clears the session`() {
        host.call("setAuthToken", mapOf("jwt" to jwt, "refreshToken" to "refresh-1"))
        val session = host.app.sessionManager
        // No user id is passed in, yet after the call the session reports user-1 alongside the two
        // tokens.
        assertEquals(listOf(jwt, "refresh-1", "user-1"), listOf(session.authToken, session.refreshToken, session.userId))
        host.call("setAuthToken", mapOf("jwt" to jwt))
        // A map with a jwt but no refreshToken empties all three values instead of keeping the old
        // ones.
        assertEquals(listOf("", "", ""), listOf(session.authToken, session.refreshToken, session.userId))
    }

    @Test
    fun `analytics calls reach Amplitude with the event, its properties and the user`() {
        host.call("setUserId", "user-9")
        // The nested map is turned into a nested JavaOnlyMap by ReactHost.readable; the level
        // passed as 80.0 is read back below as the integer 80.
        host.call("logEvent", "ride_started", mapOf("vehicle" to "1234567", "battery" to mapOf("level" to 80.0)))
        host.call("setUserProperties", mapOf("plan" to "monthly"))
        // Events reach the list through the analytics middleware, not within the call, so the test
        // idles until two are there: the logged event, then the identify from setUserProperties.
        waitFor { host.events.size == 2 }
        val (event, identify) = host.events
        assertEquals("ride_started", event.getString("event_type"))
        assertEquals("user-9", event.getString("user_id"))
        assertEquals(80, event.getJSONObject("event_properties").getJSONObject("battery").getInt("level"))
        // Properties from setUserProperties arrive under the identify payload's $set operation.
        assertEquals("monthly", identify.getJSONObject("user_properties").getJSONObject("\$set").getString("plan"))
    }

    @Test
    fun `A-B tests answer through Apptimize once it is ready`() {
        host.call("abTestsReady")
        assertTrue(output.contains("  resolved [null]"))
        // Before any enrollment, the variant lookup returns the default it was given.
        assertEquals(false, host.call("abTestingGetVariantBoolean", "new_map", false))
        // Enrolling supplies variant values by key, so the lookups below return them instead of
        // their defaults; a flag never set reads as disabled.
        Apptimize.enrollInTest(ApptimizeTestInfo(7, "map test", 2, "new map"), mapOf("new_map" to true, "banner" to "spring"))
        Apptimize.setFeatureFlag("wallet_v2", true)
        assertEquals(true, host.call("abTestingGetVariantBoolean", "new_map", false))
        assertEquals("spring", host.call("abTestingGetVariantString", "banner", "none"))
        assertEquals(true, host.call("isFeatureFlagEnabled", "wallet_v2"))
        assertEquals(false, host.call("isFeatureFlagEnabled", "other"))
    }

    @Test
    fun `sendBroadcastCardAdded sends the card-added broadcast in the app`() {
        var received: String? = null
        // The receiver is registered on the app's LocalBroadcastManager, so only an in-app
        // broadcast with the action CARDADDED can set received.
        LocalBroadcastManager.getInstance(host.app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received = intent.action }
        }, IntentFilter("CARDADDED"))
        host.call("sendBroadcastCardAdded")
        // host.call idles the main looper afterwards, which lets the queued local broadcast reach
        // the receiver before this check.
        assertEquals("CARDADDED", received)
    }

    @Test
    fun `each goTo call opens its Activity with the extras its makeIntent gives`() {
        // run() fills in $BACKEND, $JWT and $REFRESH, so these two lines set the domain and the
        // session before any navigation.
        host.run("setApiDomain [\"\$BACKEND\"]")
        host.run("setAuthToken [{\"jwt\": \"\$JWT\", \"refreshToken\": \"\$REFRESH\"}]")
        // Each entry holds the expected Activity class, the call line and the extras its intent
        // must carry; an empty map checks only the class. goToSpinPass opens a different screen
        // for each of its two argument sets.
        val calls = listOf(
            Triple(RideHistoryActivity::class.java, "goToTripsHistoryView [\"\$JWT\", \"\$REFRESH\", \"\$BACKEND\"]", mapOf("AUTH_TOKEN" to jwt, "REF_TOKEN" to "refresh-1")),
            Triple(MainActivity::class.java, "goToReportIssueView [\"\$JWT\", \"\$REFRESH\", \"\$BACKEND\"]", emptyMap()),
            Triple(FreeRidesActivity::class.java, "goToPromoCodesView [\"\$JWT\", \"\$REFRESH\", \"\$BACKEND\", \"SPRING5\", 3]", mapOf("PROMO_CODE" to "SPRING5", "REGION" to 3)),
            Triple(WalletActivity::class.java, "goToWalletView [\"\$JWT\", true, \"user-1\", false]", mapOf("auto_reload" to true, "user_id" to "user-1")),
            Triple(SpinAccessWelcomeActivity::class.java, "goToSpinAccessView [\"\$JWT\", \"US\", \"rejected\", \"Proof missing\", \"\"]",
                mapOf("country" to "US", "spin_access_status" to "rejected", "base_url" to backend.url)),
            Triple(SpinPassListActivity::class.java, "goToSpinPass [\"\$JWT\", true, null, \"rate-2\"]", mapOf("is_active_monthly_user" to true, "pre_selected_rate" to "rate-2")),
            Triple(ActiveSpinPassActivity::class.java, "goToSpinPass [\"\$JWT\", false, true, null]", emptyMap()),
            Triple(WebViewActivity::class.java, "goToRequestHelmetView []", mapOf("title" to "Request a helmet")),
            Triple(WebViewActivity::class.java, "goToSafetyIssueView [\"\$BACKEND/safety\"]", mapOf("KEY_URL" to "${backend.url}/safety")),
        )
        for ((type, call, extras) in calls) {
            // What each screen shows is read in its own area's tests.
            host.run(call)
            // follow() appends each Activity a call starts, so the last one is the screen this
            // call opened.
            val screen = host.opened.last()
            // The call line serves as the message, so a failure names the call that opened the
            // wrong screen.
            assertEquals(call, type, screen.javaClass)
            // Only the listed keys are compared. REGION must be the Int 3: the JSON parser yields
            // 3.0, and ReactHost converts a Number to Int for an Int parameter.
            extras.forEach { (key, value) -> assertEquals("$call $key", value, screen.intent.extras!!.get(key)) }
            // Destroys this call's screens before the next call, so each starts with no
            // controllers left over.
            host.closeAll()
        }
    }

    @Test
    fun `OnfidoSDK returns the captured documents, and rejects when the capture is left`() {
        // The capture screen is started for a result, and follow() records its request code for
        // deliverResult.
        host.call("startSDK", "sdk-token", "applicant-1", "id", false)
        val capture = host.opened.last()
        assertTrue(ReactHost.texts(capture).contains("Document: NATIONAL_IDENTITY_CARD"))
        (capture.window.decorView.touchables.single { it is Button }).performClick()
        host.deliverResult(capture)
        // The resolved line must name the applicant and list two document ids, whatever their
        // suffixes.
        assertTrue(output.last(), output.last().startsWith("  resolved") && "applicantId=applicant-1" in output.last() &&
            Regex("""documents=\[document-[^,]+, document-[^,\]]+]""").containsMatchIn(output.last()))

        host.call("startSDK", "sdk-token", "applicant-1", "passport", true)
        val left = host.opened.last()
        // With passport and true, the capture screen shows a face step as well as the passport
        // document.
        assertTrue(ReactHost.texts(left).containsAll(listOf("Face", "Document: PASSPORT")))
        // The Activity is finished without a click, and the rejection must carry the code and
        // message asserted below.
        left.finish()
        host.deliverResult(left)
        assertTrue(output.last(), output.last().startsWith("  rejected") && "code=OnfidoSDK, message=USER_LEFT_ACTIVITY" in output.last())
    }

    private fun waitFor(condition: () -> Boolean) {
        // Each idle() runs 20 steps, each moving the looper clock 100 ms on and sleeping 25 ms. So
        // 100 tries wait at most about 50 real seconds before failing with "timed out".
        repeat(100) { if (condition()) return; host.idle() }
        assertTrue("timed out", condition())
    }
}
