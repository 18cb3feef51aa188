/*
 * Holds the token pair read from JSON; absent fields default to empty strings.
 */
package pm.spin.models.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthTokenResponse(
    val jwt: String = "", val refreshToken: String = ""
)
