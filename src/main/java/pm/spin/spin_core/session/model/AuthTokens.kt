/*
 * A JSON body pairing the stored user key and refresh token, with grantType defaulting to
 * refresh_token.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthTokens(

    @Json(name = "grantType")
    val grantType: String = "refresh_token",

    @Json(name = "userUniqueKey")
    val userUniqueKey: String,

    @Json(name = "refreshToken")
    val refreshToken: String,
)
