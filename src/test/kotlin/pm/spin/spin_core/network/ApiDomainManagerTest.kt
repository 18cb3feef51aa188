/*
 * Checks that the domain sent with setApiDomain is stored by ApiDomainManager and then returned by
 * AppModule.provideBaseURL. Before any domain is set, that provider falls back to a built-in
 * default.
 */
package pm.spin.spin_core.network

import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.spin.ReactHost
import pm.spin.di.AppModule

@RunWith(RobolectricTestRunner::class)
class ApiDomainManagerTest {
    private val backend = BackendStandIn()

    @After
    fun stop() = backend.close()

    @Test
    fun `the domain set from the bridge is stored and read back as the base URL`() {
        val lines = mutableListOf<String>()
        val host = ReactHost(backend) { lines += it }
        assertEquals("https://web.mobility.example", AppModule.provideBaseURL(host.app))
        host.run("setApiDomain [\"\$BACKEND\"]")
        assertEquals(backend.url, ApiDomainManager.getApiDomain(host.app))
        assertEquals(backend.url, AppModule.provideBaseURL(host.app))
        // The host's last reported line is the bridge callback answering setApiDomain with the
        // stored URL.
        assertEquals("  callback #2 [${backend.url}]", lines.last())
    }
}
