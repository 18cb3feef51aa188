/*
 * A request body carrying the auto_reload flag under its snake_case JSON name.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.Json

data class AuthUserRequest(
    @Json(name = "auto_reload") val autoReload: Boolean
)
