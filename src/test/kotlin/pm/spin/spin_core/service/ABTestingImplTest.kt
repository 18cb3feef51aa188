/*
 * Asks the bridge for A/B answers while Apptimize's enrollments and feature flags are changed
 * between calls, so each answer must follow the current Apptimize state.
 */
package pm.spin.spin_core.service

import backend.BackendStandIn
import com.apptimize.Apptimize
import com.apptimize.ApptimizeTestInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.spin.ReactHost

/** The A/B testing answers the JavaScript asks the bridge for, from the ABTestingImpl the app is given, over Apptimize. */
@RunWith(RobolectricTestRunner::class)
class ABTestingImplTest {
    private val backend = BackendStandIn()

    @After
    fun stop() {
        // Apptimize keeps its enrollments and flags in static state, so they are reset after each
        // test.
        Apptimize.reset()
        backend.close()
    }

    @Test
    fun `ready resolves, variables answer the enrolled variant or their default, and flags follow Apptimize`() {
        val lines = mutableListOf<String>()
        val host = ReactHost(backend) { lines += it }
        host.call("abTestsReady")
        // abTestsReady resolves its promise with null.
        assertEquals("  resolved [null]", lines.last())

        // Before any enrollment the default passed in the call is returned.
        assertEquals("control", host.call("abTestingGetVariantString", "mapStyle", "control"))
        Apptimize.enrollInTest(ApptimizeTestInfo(7, "Map style", 71, "dark"), mapOf("mapStyle" to "dark", "showPasses" to true))
        assertEquals("dark", host.call("abTestingGetVariantString", "mapStyle", "control"))
        // The boolean comes from the same enrollment, overriding the default false.
        assertEquals(true, host.call("abTestingGetVariantBoolean", "showPasses", false))

        // A flag reads false until Apptimize sets it.
        assertEquals(false, host.call("isFeatureFlagEnabled", "wallet"))
        Apptimize.setFeatureFlag("wallet", true)
        assertEquals(true, host.call("isFeatureFlagEnabled", "wallet"))
    }
}
