/*
 * Moshi maps one pass entry, with its numeric user_id, from the spin_passes list.
 */
package pm.spin.spin_pass.api.response

import com.squareup.moshi.Json

data class UserPassDTO(
    val id: String,
    val state: String,
    val type: String,
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "amount_charged")
    val amountCharged: Int?,
    @Json(name = "rate_id")
    val rateId: String,
    @Json(name = "expires_at")
    val expiresAt: String,
    @Json(name = "created_at")
    val createdAt: String,
    @Json(name = "auto_renew")
    val autoRenew: Boolean
)
