/*
 * Implements SessionManager with plain mutable properties and methods that do nothing. Assigned
 * values are simply held, and getAuthTokens always returns one fixed set of tokens.
 */
package pm.spin.spin_core.test

import android.content.Intent
import pm.spin.spin_core.session.SessionManager
import pm.spin.spin_core.session.model.AuthTokens

class FakeSessionManager : SessionManager {
    override var isGooglePayDefault: Boolean = false
    override var userId: String = ""
    override var authToken: String = ""
    override var refreshToken: String = ""
    override var referralCode: String = ""

    override fun updateTokens(intent: Intent): Unit? {
        return null
    }

    /**
     * Built from literals, not from the refreshToken or userId properties above, so setting them
     * does not change this result.
     */
    override fun getAuthTokens(): AuthTokens = AuthTokens(
                grantType = "refresh_token",
                userUniqueKey = "my unique key",
                refreshToken = "myRefreshToken",
        )

    override fun parseAuthToken(jwtString: String) {
        // nop
    }

    override fun clear() {

    }
}
