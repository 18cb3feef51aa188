/*
 * Persists session fields in the injected SharedPreferences under one key each, giving an empty
 * string or false when a key is absent. Setting authToken stores the raw token, then decodes it
 * and copies its user id, referral code and payment-kind claims into their own keys. updateTokens
 * sends intent extras through the same setters, and getAuthTokens packages the stored user id and
 * refresh token.
 */
package pm.spin.spin_core.session

import android.content.Intent
import android.content.SharedPreferences
import com.auth0.android.jwt.JWT
import javax.inject.Inject
import javax.inject.Singleton
import pm.spin.spin_core.session.model.AuthTokens
import pm.spin.spin_core.utils.putString

@Singleton
class SessionManagerImpl @Inject constructor(
    private val sharedPreferences: SharedPreferences,
) : SessionManager {

    override var userId: String
        get() = sharedPreferences.getString(USER_ID, "").orEmpty()
        set(value) = sharedPreferences.putString(USER_ID, value)

    override var authToken: String
        get() = sharedPreferences.getString(AUTH_TOKEN, "").orEmpty()
        set(value) {
            // The token is written before parsing, so if decoding fails, parseAuthToken clears
            // every key, this token included.
            sharedPreferences.putString(AUTH_TOKEN, value)
            parseAuthToken(value)
        }

    override var refreshToken: String
        get() = sharedPreferences.getString(REFRESH_TOKEN, "").orEmpty()
        set(value) = sharedPreferences.putString(REFRESH_TOKEN, value)

    override var referralCode: String
        get() = sharedPreferences.getString(REFERRAL_CODE, "").orEmpty()
        set(value) = sharedPreferences.putString(REFERRAL_CODE, value)

    override var isGooglePayDefault: Boolean
        get() = sharedPreferences.getBoolean(IS_GOOGLE_PAY_DEFAULT, false)
        set(value) = sharedPreferences.edit().putBoolean(IS_GOOGLE_PAY_DEFAULT, value).apply()

    // Returns null when the intent carries no refresh token
    override fun updateTokens(intent: Intent): Unit? {
        // A missing extra leaves the stored auth token untouched.
        intent.getStringExtra("AUTH_TOKEN")?.let { authToken = it }
        return intent.getStringExtra("REF_TOKEN")?.let { refreshToken = it }
    }


    override fun parseAuthToken(jwtString: String) {
        try {
            val jwt = JWT(jwtString)
            val userId = jwt.getClaim("userUniqueKey").asString()
            val referralCode = jwt.getClaim("referralCode").asString()
            val defaultPaymentKind = jwt.getClaim("defaultPaymentKind").asString()

            // Absent claims keep the previously stored values; for example, a defaultPaymentKind
            // of "card" sets isGooglePayDefault to false, while no such claim leaves it unchanged.
            userId?.let { this.userId = it }
            referralCode?.let { this.referralCode = it }
            defaultPaymentKind?.let { this.isGooglePayDefault = it == GOOGLE_PAY_PAYMENT_KIND }

        } catch (e: Exception) {
            // Any decode error wipes the whole preferences store, not just these keys.
            clear()
        }
    }


    /**
     * grantType keeps its default, so each refresh body uses the refresh_token grant.
     */
    override fun getAuthTokens() = AuthTokens(
        userUniqueKey = userId,
        refreshToken = refreshToken
    )

    override fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        private const val USER_ID = "USER_ID"
        private const val AUTH_TOKEN = "AUTH_TOKEN"
        private const val REFRESH_TOKEN = "REFRESH_TOKEN"
        private const val REFERRAL_CODE = "REFERRAL_CODE"
        private const val IS_GOOGLE_PAY_DEFAULT = "IS_GOOGLE_PAY_DEFAULT"
        private const val GOOGLE_PAY_PAYMENT_KIND = "google_pay"
    }
}
