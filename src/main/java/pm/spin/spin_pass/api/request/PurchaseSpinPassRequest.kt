/*
 * Request body Moshi serializes with a rate id, auto-renew flag and coordinates under snake_case
 * JSON keys.
 */
package pm.spin.spin_pass.api.request

import com.squareup.moshi.Json

data class PurchaseSpinPassRequest(
    @Json(name = "rate_id")
    val rateId: String,
    @Json(name = "auto_renew")
    val autoRenew: Boolean,
    @Json(name = "lat")
    val latitude: Double,
    @Json(name = "lng")
    val longitude: Double
)
