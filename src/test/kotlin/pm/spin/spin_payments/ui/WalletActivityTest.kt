/*
 * Opens the wallet through ReactHost the way the bridge does, then reads the Compose semantics of
 * every shown window to find texts, press buttons and send raw touches. Each test signs in first,
 * changes BackendStandIn's data or state where it needs to, opens the wallet with open(), and
 * checks both the screen and what the backend received or now holds. roots() finds the Compose
 * roots of the newest wallet and the windows above it. nodes() and screen() read those roots, and
 * click, touch and swipeLeft act on them and then idle the host so the results settle.
 */
package pm.spin.spin_payments.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import backend.BackendStandIn
import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.DropInConfiguration
import com.adyen.checkout.dropin.service.DropInServiceResult
import com.google.android.gms.wallet.PaymentsClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pm.spin.ReactHost
import pm.spin.ShadowFusedLocation
import pm.spin.ShadowReactActivity
import pm.spin.spin_payments.adyen.AdyenDropInService
import pm.spin.spin_payments.adyen.AdyenPaymentActivity

/** The wallet as React Native opens it (goToWalletView), against the backend stand-in. */
// The swipe test runs first: after the others, its rows are not yet laid out when it presses them.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [ShadowFusedLocation::class, ShadowReactActivity::class],
    instrumentedPackages = ["com.google.android.gms.location", "com.facebook.react.ReactActivity"]
)
class WalletActivityTest {
    private val backend = BackendStandIn()
    private lateinit var host: ReactHost
    /**
     * A getter, so each use calls backend.obj again; the tests write through it before open() so
     * the wallet reads the changed account.
     */
    private val account get() = backend.obj("user_account")
    /**
     * Each payment method as an (id, default flag) pair in the backend's order, e.g. [card-1 to
     * false, card-2 to true] once card-2 has been made default.
     */
    private val methods get() = backend.list("payment_methods").map { (it as Map<*, *>)["id"] to it["default"] }

    @Before
    fun signIn() {
        host = ReactHost(backend)
        // Grants fine location to the host's application before anything opens.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Google Pay is reported unavailable unless a test turns it on; only the payment-method
        // test does, and it then expects a Google Pay row.
        PaymentsClient.setReadyToPay(false)
        // The backslash keeps $BACKEND, $JWT and $REFRESH as literal text in the Kotlin string, so
        // run receives the placeholders themselves.
        host.run("setApiDomain [\"\$BACKEND\"]")
        host.run("setAuthToken [{\"jwt\": \"\$JWT\", \"refreshToken\": \"\$REFRESH\"}]")
    }

    @After
    fun stop() = backend.close()

    @Test
    fun `the wallet shows the balance, its cash and credits, and the default card`() {
        open()
        assertTrue(screen().containsAll(listOf("Balance", "$250.00", "•••• 1111", "Auto reload", "ADD $1,000.00")))
        click("Balance")
        assertTrue(screen().containsAll(listOf("Cash", "$200.00", "Spin credits", "$50.00")))
    }

    @Test
    fun `a cash debt shows the warning and reloads what is owed, a traveller sees no balance`() {
        // Total -550 with cash -600: the warning and the reload button both use the cash part, so
        // the reload is $600.00, not $550.00.
        account["balance"] = -550.0
        @Suppress("UNCHECKED_CAST") (account["balance_breakdown"] as MutableMap<String, Any?>)["cash"] = -600.0
        open()
        assertTrue(screen().containsAll(listOf(
            "Your cash balance is -$600.00. Reload $600.00 to bring it back to zero; after that, reloads add $1,000.00.", "ADD $600.00")))
        (backend.list("regions")[0] as MutableMap<String, Any?>)["currency"] = "EUR"
        // Reopened after the first region's currency becomes EUR, the screen holds exactly these
        // four texts: a dash for the balance and no card row or reload button.
        open()
        assertEquals(listOf("Balance", "-", "Payment", "Wallet"), screen())
    }

    @Test
    fun `turning auto reload on updates the account and tops up a balance under the threshold`() {
        open()
        // The auto reload switch is the last node with a toggleable state; its OnClick action is
        // invoked directly instead of sending a touch.
        nodes().last { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!()
        host.idle()
        // The dialog quotes the $1,000.00 reload and the $300.00 threshold; OK is pressed on it
        // next.
        assertTrue("We will add $1,000.00 to your balance whenever it falls below $300.00." in screen())
        click("OK")
        assertEquals(true, account["auto_reload"])
        // JS is told exactly once, with the new flag.
        assertEquals(listOf("RCTDeviceEventEmitter.emit [onAutoReloadChange, {autoReload=true}]"), host.jsCalls)
        // Exactly one top-up is sent, for 1000 in region 7; the parsed JSON numbers compare as
        // doubles.
        val topUp = backend.received.single { it.path == "/api/v1/payments/top_up" }.json
        assertEquals(mapOf("amount" to 1000.0, "region_id" to 7.0), topUp)
        // The balance still reads $250.00: the next test shows that top-ups only change it once
        // payments_accepted is set.
        assertTrue("$250.00" in screen())
    }

    @Test
    fun `a top-up is confirmed first, refused unless the payment goes through, then shows the new balance`() {
        open()
        click("ADD $1,000.00")
        assertTrue("You will be charged $1,000.00." in screen())
        click("OK")
        // The refused charge still reaches the backend once, and the balance stays at $250.00.
        assertEquals(1, backend.received.count { it.path == "/api/v1/payments/top_up" })
        assertTrue("$250.00" in screen())
        // With payments accepted, the same top-up goes through: 250 + 1000 gives $1,250.00.
        backend.state["payments_accepted"] = true
        click("ADD $1,000.00")
        click("OK")
        assertTrue("$1,250.00" in screen())
    }

    @Test
    fun `A tap among the payment methods makes a card default, a confirmed swipe deletes it`() {
        PaymentsClient.setReadyToPay(true)
        open(goToPaymentList = true)
        assertTrue(screen().containsAll(listOf("Payment methods", "Google Pay", "•••• 1111", "•••• 4444", "Add PayPal", "Add credit or debit card")))
        // A press with zero drag distance on the second card makes it default and clears card-1's
        // flag.
        touch("•••• 4444")
        assertEquals(listOf("card-1" to false, "card-2" to true), methods)
        // The swipe alone deletes nothing: the methods are unchanged until the dialog is
        // confirmed.
        swipeLeft("•••• 1111")
        assertEquals(listOf("card-1" to false, "card-2" to true), methods)
        assertTrue("Do you want to delete this payment method?" in screen())
        click("Confirm")
        assertEquals(listOf("card-2" to true), methods)
        assertFalse("•••• 1111" in screen())
        (backend.list("regions")[0] as MutableMap<String, Any?>)["paypal_enabled"] = false
        // With PayPal off in the first region, reopening the list drops the Add PayPal row.
        open(goToPaymentList = true)
        assertFalse("Add PayPal" in screen())
    }

    @Test
    fun `an added card is refused, then stored, and the wallet opened for the list closes`() {
        val wallet = open(goToPaymentList = true)
        addCard(wallet, "test_4111111111111111")
        // While payments are not accepted, the first card is refused: a toast reads Refused and
        // the wallet stays open.
        assertEquals("Refused", ShadowToast.getTextOfLatestToast())
        assertFalse(wallet.isFinishing)
        backend.state["payments_accepted"] = true
        // Once accepted, the card ending 4444 is appended to the backend's methods, and the wallet
        // that was opened straight on the list finishes.
        addCard(wallet, "test_5555555555554444")
        assertEquals("4444", (backend.list("payment_methods").last() as Map<*, *>)["last4"])
        assertTrue(wallet.isFinishing)
        // JS hears of the change and then of the close, in that order and nothing more.
        assertEquals(listOf("onPaymentChanged", "onWalletClosed").map { "RCTDeviceEventEmitter.emit [$it, null]" }, host.jsCalls)
    }

    @Test
    fun `Add PayPal opens the browser on the PayPal page with the token and the way back`() {
        open(goToPaymentList = true)
        click("Add PayPal")
        // The browser is started through the application, so the intent is read from the
        // application's started activities, not the wallet's.
        val intent = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://paypal-127.0.0.1/adyen/paypal_webview?auth_token=${backend.obj("auth")["jwt"]}" +
            "&return_url=pm.spin%3A%2F%2FaddPaymentNative", intent.dataString)
    }

    @Test
    fun `closing the wallet hands RESULT_OK back`() {
        val wallet = open()
        // Back is matched by text or content description, since texts() includes both.
        click("Back")
        assertTrue(wallet.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(wallet).resultCode)
        assertEquals(listOf("RCTDeviceEventEmitter.emit [onWalletClosed, null]"), host.jsCalls)
    }

    private fun open(goToPaymentList: Boolean = false): Activity {
        // Calls goToWalletView with the jwt, false, user-1 and goToPaymentList, then idles. The
        // newest opened activity is returned because some tests open the wallet twice.
        host.call("goToWalletView", backend.obj("auth")["jwt"], false, "user-1", goToPaymentList)
        host.idle()
        return host.opened.last()
    }

    /** "Add credit or debit card", then Adyen's part: its payment activity, drop-in, and drop-in's service with [number]. */
    private fun addCard(wallet: Activity, number: String) {
        click("Add credit or debit card")
        // The wallet starts Adyen's activity for a result; that request is kept so the final
        // result can be routed back to it.
        val request = shadowOf(wallet).nextStartedActivityForResult.intent
        // Robolectric does not launch started activities, so AdyenPaymentActivity is built by hand
        // from that intent.
        val adyen = Robolectric.buildActivity(AdyenPaymentActivity::class.java, request).setup().get()
        host.idle()
        // AdyenPaymentActivity in turn starts drop-in for a result, and its extras carry the
        // DropInConfiguration.
        val dropIn = shadowOf(adyen).nextStartedActivityForResult.intent
        val extras = dropIn.extras!!
        // The configuration is found by type among the extras, whatever key holds it; single()
        // throws if there is none or more than one.
        val configuration = extras.keySet().map { extras.get(it) }.filterIsInstance<DropInConfiguration>().single()
        val service = Robolectric.buildService(AdyenDropInService::class.java,
            Intent().putExtra("ADDITIONAL_DATA", configuration.additionalDataForDropInService)).create().bind().get()
        // Only the card number differs between calls; the other fields are fixed test_-prefixed
        // values.
        val paid = service.makePaymentsCall(JSONObject().put("paymentMethod", JSONObject().put("type", "scheme").put("brand", "mc")
            .put("encryptedCardNumber", number).put("encryptedExpiryMonth", "test_03").put("encryptedExpiryYear", "test_2030")
            .put("encryptedSecurityCode", "test_737")))
        // The cast requires the service to have finished; its result goes back to
        // AdyenPaymentActivity under DropIn.RESULT_KEY.
        shadowOf(adyen).receiveResult(dropIn, Activity.RESULT_OK, Intent().putExtra(DropIn.RESULT_KEY, (paid as DropInServiceResult.Finished).result))
        // Whatever AdyenPaymentActivity set as its result is handed on to the wallet under the
        // original request.
        shadowOf(wallet).receiveResult(request, Activity.RESULT_OK, shadowOf(adyen).resultIntent)
        host.idle()
    }

    private fun roots(): List<RootForTest> {
        // Reads WindowManagerGlobal's private mViews by reflection to get the root view of every
        // window, dialogs included.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // Collects the Compose roots in a view tree and skips subtrees that are not shown.
        fun find(v: View): List<RootForTest> = when {
            !v.isShown -> emptyList()
            v is RootForTest -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it)) }
            else -> emptyList()
        }
        // The last opened wallet and the dialogs over it.
        return views.drop(views.indexOf(host.opened.last().window.decorView)).flatMap { find(it) }
    }

    /**
     * Merged nodes by default, so a button's child text appears on the clickable node itself.
     */
    private fun nodes(merged: Boolean = true) = roots().flatMap { it.semanticsOwner.getAllSemanticsNodes(merged) }

    /**
     * Text plus content description, so an element labelled only by its description can still be
     * found by that label.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /**
     * Only Text, in tree order across roots; descriptions are left out, so the lists match what is
     * written on screen.
     */
    private fun screen() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private fun click(text: String) {
        // Among clickable matches, last picks the one from the latest root, so a dialog's button
        // wins over a same-named one beneath it.
        nodes().last { text in it.texts() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        host.idle()
    }

    /** Presses on the row that shows [text], as a finger would. */
    private fun touch(text: String) = drag(text, 0f)

    /**
     * -0.9 moves the finger left by 90% of the root view's width.
     */
    private fun swipeLeft(text: String) = drag(text, -0.9f)

    private fun drag(text: String, widthFraction: Float) {
        // Zero-width matches are skipped because rows that are not laid out yet have empty bounds.
        val shown = { node: SemanticsNode -> text in node.texts() && node.boundsInRoot.width > 0 }
        // Both unmerged and merged trees are searched, so the text is found whether or not it
        // merged into a parent.
        val found = { roots().flatMap { r -> (r.semanticsOwner.getAllSemanticsNodes(false) + r.semanticsOwner.getAllSemanticsNodes(true)).filter(shown).map { r to it.boundsInRoot } } }
        // Idles up to ten times while nothing matches; if still nothing is found, first() throws.
        repeat(10) { if (found().isEmpty()) host.idle() }
        val (root, bounds) = found().first()
        val view = root as View
        val start = SystemClock.uptimeMillis()
        val (x, y) = bounds.center.x to bounds.center.y
        // E.g. a root 1080 px wide with -0.9 gives dx = -972.
        val dx = view.width * widthFraction
        // Every event shares the down time start and is spaced 16 ms from the last.
        fun send(action: Int, step: Int, px: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16L, action, px, y, 0))
        send(MotionEvent.ACTION_DOWN, 0, x)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, it, x + dx * it / 10) }
        send(MotionEvent.ACTION_UP, 11, x + dx)
        host.idle()
    }
}
