/*
 * The contract for session state: the stored user id, tokens, referral code and payment
 * preference, plus updating tokens, parsing them, building a refresh body and clearing.
 */
package pm.spin.spin_core.session

import android.content.Intent
import pm.spin.spin_core.session.model.AuthTokens

interface SessionManager {

    var userId: String
    var authToken: String
    var refreshToken: String
    var referralCode: String
    var isGooglePayDefault: Boolean

    fun updateTokens(intent: Intent): Unit?
    fun parseAuthToken(jwtString: String)
    fun getAuthTokens(): AuthTokens
    fun clear()

    companion object {
        const val PREFERENCES_KEY = "SESSION_PREFERENCES"
    }
}
