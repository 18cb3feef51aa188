/*
 * Moshi maps a pass JSON object onto this plain class, which gets no generated equals or copy.
 */
package pm.spin.spin_pass.api.response

import com.squareup.moshi.Json

class SpinPassDTO(
    val state: String,
    val id: String,
    val type: String,
    @Json(name = "amount_charged")
    val amountCharged: Int,
    @Json(name = "rate_id")
    val rateId: String,
    @Json(name = "expires_at")
    val expiresAt: String,
    @Json(name = "created_at")
    val createdAt: String,
    @Json(name = "auto_renew")
    val autoRenew: Boolean
)
