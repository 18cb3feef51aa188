/*
 * A token pair parsed from JSON; missing fields default to empty strings.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthTokenResponse(
    val jwt: String = "",
    val refreshToken: String = ""
)
