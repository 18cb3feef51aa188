/*
 * Request body carrying only the auto_renew flag, serialized by Moshi.
 */
package pm.spin.spin_pass.api.request

import com.squareup.moshi.Json

data class UpdateSpinPassAutoRenewRequest(
    @Json(name = "auto_renew")
    val autoRenew: Boolean
)
