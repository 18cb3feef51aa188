/*
 * Builds the SessionManager by calling the Hilt provider functions directly on the host app's
 * shared preferences, then checks what bridge calls and Intents leave in it. stored() reads the
 * four session values in a fixed order. The first test sets the tokens, changes them and clears
 * them, in that order. The second covers an Intent without token extras and a token that cannot be
 * read as a JWT.
 */
package pm.spin.spin_core.session

import android.content.Intent
import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.spin.ReactHost
import pm.spin.di.AppModule
import pm.spin.spin_core.di.ServiceModule

/** The session as the bridge and the Gateway screens keep it, read through the SessionManager the Hilt modules build. */
@RunWith(RobolectricTestRunner::class)
class SessionManagerImplTest {
    private val backend = BackendStandIn()
    private val host = ReactHost(backend)
    /**
     * Built on the same app's preferences that the bridge writes, which is what lets these
     * assertions see the bridge's changes.
     */
    private val session = ServiceModule.providesSessionManager(AppModule.provideSharedPreferences(host.app))

    @After
    fun stop() = backend.close()

    private fun stored() = listOf(session.authToken, session.refreshToken, session.userId, session.referralCode)

    @Test
    fun `tokens are set from the bridge, updated from a screen's Intent, and cleared`() {
        host.run("setApiDomain [\"\$BACKEND\"]")
        host.run("setAuthToken [{\"jwt\": \"\$JWT\", \"refreshToken\": \"\$REFRESH\"}]")
        // Setting both tokens also fills the user id and the referral code.
        assertEquals(listOf(backend.obj("auth")["jwt"], "refresh-1", "user-1", "RIDER1"), stored())
        assertEquals("user-1", session.getAuthTokens().userUniqueKey)

        // A new JWT is issued and stored as the backend's current auth token before the screen
        // call passes it in.
        val jwt = backend.issueJwt().also { backend.obj("auth")["jwt"] = it }
        host.call("goToTripsHistoryView", jwt, "refresh-2", backend.url)
        // The screen call replaces both tokens and keeps the user id and the referral code.
        assertEquals(listOf(jwt, "refresh-2", "user-1", "RIDER1"), stored())

        host.run("setAuthToken [{\"jwt\": \"\$JWT\"}]")
        // setAuthToken without a refresh token sets all four values to empty strings.
        assertEquals(listOf("", "", "", ""), stored())
    }

    @Test
    fun `an Intent without a refresh token keeps it, and a token that is no JWT wipes the session`() {
        host.run("setAuthToken [{\"jwt\": \"\$JWT\", \"refreshToken\": \"\$REFRESH\"}]")
        // An Intent with no extras returns null and leaves the stored refresh token as it was.
        assertNull(session.updateTokens(Intent()))
        assertEquals("refresh-1", session.refreshToken)
        session.updateTokens(Intent().putExtra("AUTH_TOKEN", "not-a-jwt").putExtra("REF_TOKEN", "refresh-3"))
        // A malformed AUTH_TOKEN empties the token, user id and referral code, but the REF_TOKEN
        // extra is still stored.
        assertEquals(listOf("", "refresh-3", "", ""), stored())
    }
}
