/*
 * Opens the Spin Access screens with the bridge call goToSpinAccessView and checks what each
 * application status shows and what its buttons do. details() is the shared entry point: it sets
 * the domain, opens the view, checks the welcome screen and presses its button, then returns the
 * same activity, now on the status screen. click() finds nodes by test tag, not by text, and runs
 * host.idle() after each action. The Config entry adds the ReactActivity package to Robolectric's
 * instrumentation so that ShadowReactActivity can apply to it.
 */
package pm.spin.spin_access

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pm.spin.ReactHost
import pm.spin.ShadowReactActivity
import pm.spin.report_issue.MainActivity

/** goToSpinAccessView from the bridge: the welcome screen, "check my status", then the status's details and buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowReactActivity::class], instrumentedPackages = ["com.facebook.react.ReactActivity"])
class SpinAccessWelcomeActivityTest {
    private val backend = BackendStandIn()
    private val host = ReactHost(backend)

    @After
    fun stop() = backend.close()

    /**
     * The status and the optional rejection reason go between the fixed "jwt" and "us" arguments
     * and the benefit text "Half-price rides".
     */
    private fun details(status: String, description: String? = null): Activity {
        host.run("setApiDomain [\"\$BACKEND\"]")
        host.call("goToSpinAccessView", "jwt", "us", status, description, "Half-price rides")
        val activity = host.opened.last()
        // Checked before the click, so every call starts on the welcome screen, whose first two
        // texts are the button and the title.
        assertEquals(listOf("Check my status", "Welcome to Spin Access"), ReactHost.texts(activity).take(2))
        // The status screen replaces the welcome one inside the same activity, which is why the
        // activity is returned after the click.
        click(activity, "welcome-button")
        return activity
    }

    /**
     * Picks the first node carrying the tag in pre-order and throws NoSuchElementException when
     * the tag is absent.
     */
    private fun click(activity: Activity, tag: String) {
        fun root(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        nodes(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.OnClick].action!!()
        host.idle()
    }

    @Test
    fun `each status shows its name and paragraph, active and in review the benefits, and asks the backend nothing`() {
        // Each status opens a fresh activity on the same host; texts are read after the welcome
        // button, so index 1 is the status name and index 2 its paragraph.
        val shown = listOf("active", "inReview", "rejected", "needMoreInformation", "negativeBalance").map { ReactHost.texts(details(it)) }
        assertEquals(listOf("Active", "In review", "Rejected", "Need more information", "Negative balance"), shown.map { it[1] })
        // The five paragraphs are all different.
        assertEquals(5, shown.map { it[2] }.distinct().size)
        assertEquals(listOf(true, true, false, false, false), shown.map { "Benefits" in it })
        assertTrue(shown[0].containsAll(listOf("Your Spin Access benefits:", "Half-price rides")))
        // All five screens are built from the call arguments alone: not one request reaches the
        // backend.
        assertTrue(backend.received.isEmpty())
    }

    @Test
    fun `rejected shows the reason and applies again on the web`() {
        val activity = details("rejected", "Proof of enrollment expired")
        assertTrue(ReactHost.texts(activity).containsAll(listOf("Rejected", "Proof of enrollment expired", "APPLY AGAIN")))
        click(activity, "apply-again-button")
        // The shadow records the Intent the apply-again button started.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The web address is the backend URL followed by /spin_access/ and the "us" argument given
        // in details().
        assertEquals("${backend.url}/spin_access/us", intent.dataString)
    }

    @Test
    fun `need more information opens the report-issue flow`() {
        click(details("needMoreInformation"), "status-button")
        host.follow()
        assertTrue(host.opened.last() is MainActivity)
    }

    @Test
    fun `negative balance tells React Native and closes the screen`() {
        val activity = details("negativeBalance")
        click(activity, "status-button")
        // Exactly one event reaches JavaScript, with a null payload.
        assertEquals(listOf("RCTDeviceEventEmitter.emit [onNegativeBalance, null]"), host.jsCalls)
        assertTrue(activity.isFinishing)
    }
}
