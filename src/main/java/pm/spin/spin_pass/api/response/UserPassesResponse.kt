/*
 * Wraps the spin_passes JSON array as a list of UserPassDTO entries.
 */
package pm.spin.spin_pass.api.response

import com.squareup.moshi.Json

data class UserPassesResponse(
    @Json(name = "spin_passes")
    val userPassList: List<UserPassDTO>
)
