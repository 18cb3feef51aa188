/*
 * Opens the Spin Pass screens with goToSpinPass on a host already pointed at the backend, signed
 * in and granted fine location. The tests set up the backend's regions and spin_passes rows, or
 * its state map, by editing them in place, then read the Compose UI and the requests the backend
 * received. nodes() gathers semantics from every shown window, since dialogs are separate windows.
 * Clicks and toggles run semantics actions followed by host.idle().
 */
package pm.spin.spin_pass

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.BackendStandIn
import androidx.compose.ui.state.ToggleableState
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pm.spin.ReactHost
import pm.spin.ShadowFusedLocation
import pm.spin.spin_core.model.Region

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocation::class], instrumentedPackages = ["com.google.android.gms.location"])
class SpinPassTest {
    private val backend = BackendStandIn()
    /**
     * Runs for each test, since each test gets a new instance: domain, tokens and location
     * permission are set before any screen opens.
     */
    private val host = ReactHost(backend).apply {
        run("setApiDomain [\"\$BACKEND\"]")
        run("setAuthToken [{\"jwt\": \"\$JWT\", \"refreshToken\": \"\$REFRESH\"}]")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun close() = backend.close()

    /**
     * A node's Text entries are joined with ", ", and nodes with no text are dropped.
     */
    private fun texts() = nodes().map { it.text() }.filter { it.isNotBlank() }
    /**
     * The id is compared as a Double, the type the rows hold; the mutable cast lets a test edit
     * the region row in place.
     */
    private fun region(id: Int) = backend.list("regions").map { it as MutableMap<String, Any?> }.first { it["id"] == id.toDouble() }
    private fun passes() = backend.list("spin_passes").map { it as Map<*, *> }

    @Test
    fun `the pass list shows the region's rates, opens the bridge's rate and buys it once the stand-in accepts`() {
        host.call("goToSpinPass", "jwt", false, false, "rate-30d-7")
        // single requires exactly one rates request, and that request must ask for region 7.
        assertEquals("7", backend.received.single { it.path == "/api/v1/spin_pass_rates" }.query["region_id"])
        val shown = texts()
        assertTrue(shown.containsAll(listOf("24 Hour Pass", "30 Day Pass", "Do you wish to buy a 30 day Spin Pass?", "•••• 1111")))
        assertFalse("7 Day Pass" in shown)

        // The first purchase posts the bridge's rate id but is refused: the error shows, and
        // pass-1 stays the only active pass.
        click("Purchase")
        assertEquals("rate-30d-7", backend.received.last { it.method == "POST" }.json["rate_id"])
        assertTrue("An error occurred" in texts())
        assertEquals(listOf("pass-1"), passes().filter { it["state"] == "active" }.map { it["id"] })

        click("OK")
        // Flipping this state flag makes the next purchase succeed.
        backend.state["spin_pass_purchases_accepted"] = true
        click("24 Hour Pass")
        click("Purchase")
        assertTrue("Your Spin Pass is ready!" in texts())
        // Afterwards exactly one pass is active, and it carries the 24-hour rate.
        assertEquals("rate-24h-7", passes().single { it["state"] == "active" }["rate_id"])
        // Two seconds of looper time let the success screen close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(host.opened.last().isFinishing)
    }

    @Test
    fun `outside the region's operating hours the pass list says so and opens no rate`() {
        val now = LocalTime.now().toSecondOfDay()
        // Values are seconds since local midnight, wrapped at 86400. At 10:00 (36000) this gives
        // 39600 and 43200, a window from 11:00 to 12:00 that excludes now; at 23:30 (84600) the
        // end wraps to 1800.
        region(7).putAll(mapOf("unavailable_before" to (now + 3600) % 86400, "unavailable_after" to (now + 7200) % 86400))
        host.call("goToSpinPass", "jwt", false, false, "rate-30d-7")
        val shown = texts()
        assertTrue(shown.any { it.startsWith("Spin Passes can be bought between") })
        assertFalse("30 Day Pass" in shown || "Purchase" in shown)
        // A region loaded today answers for tomorrow with tomorrow's hours.
        assertTrue(Region(7, "San Francisco", "usd", false).isInOperatingHours(LocalDateTime.now().plusDays(1)))
        // Overnight hours, 22:00 until 06:00, hold shortly after midnight.
        assertTrue(Region(7, "San Francisco", "usd", false, 79200, 21600).isInOperatingHours(LocalDateTime.now().with(LocalTime.of(1, 0))))
    }

    @Test
    fun `the active pass counts down to the stand-in's end time and its switch turns auto-renewal on and off`() {
        // The extra 59 seconds keep the minute at 04 while the test runs, so the countdown reads
        // 02, 03, 04 even after some seconds have passed.
        val ends = Instant.now().plus(Duration.ofDays(2).plusHours(3).plusMinutes(4).plusSeconds(59))
        passes()[0].let { (it as MutableMap<String, Any?>).putAll(mapOf("state" to "active", "rate_id" to "rate-30d-7", "expires_at" to ends.toString())) }
        host.call("goToSpinPass", "jwt", false, true, null)
        // With no rate passed in, the active pass's rate is fetched by its id.
        assertTrue(backend.received.any { it.path == "/api/v1/spin_pass_rates/rate-30d-7" })
        assertEquals(listOf("02", "Days", ":", "03", "Hours", ":", "04"), texts().dropWhile { it != "02" }.take(7))

        // Turning the switch on sends auto_renew true right away. Turning it off needs the "Turn
        // off" confirmation before false is sent.
        toggle()
        assertEquals("/api/v1/spin_passes/rate-30d-7/auto_renew" to true, backend.received.last().let { it.path to it.json["auto_renew"] })
        assertEquals(ToggleableState.On, switch())
        toggle()
        click("Turn off")
        assertEquals(false, backend.received.last().json["auto_renew"])
        assertEquals(ToggleableState.Off, switch())
    }

    /**
     * Takes the first toggleable node, which is the screen's one switch.
     */
    private fun switch() = nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsProperties.ToggleableState]
    private fun toggle() {
        nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        host.idle()
    }

    // --- Compose across every window (dialogs are windows of their own) ---
    private fun roots(): List<View> {
        // Reads the hidden WindowManagerGlobal's mViews by reflection to get the root view of
        // every window, dialogs included.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
    }

    /**
     * Unlike a first-match search, this collects every Compose root under the view.
     */
    private fun composeRoots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }
    /**
     * Windows that are not shown, such as dismissed dialogs, are skipped.
     */
    private fun nodes() = roots().filter { it.isShown }.flatMap { composeRoots(it) }.flatMap { it.all() }

    /** Clicks the innermost clickable node that shows [text]. */
    private fun click(text: String) {
        // Matches when the text occurs anywhere within a node's joined text, not only as the whole
        // text.
        nodes().last { node -> SemanticsActions.OnClick in node.config && node.all().any { text in it.text() } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        host.idle()
    }
}
