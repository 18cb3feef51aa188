/*
 * Moshi shape of a single pass rate; @Json maps snake_case keys to Kotlin names.
 */
package pm.spin.spin_pass.api.mappers

import com.squareup.moshi.Json

import pm.spin.spin_pass.model.ScooterRate

data class PassRateDTO(
    val name: String,
    val currency: String,
    @Json(name = "region_id")
    val regionId: Int,
    val slug: String,
    val interval: String,
    @Json(name = "interval_count")
    val intervalCount: Int,
    val amount: Int,
    val id: String,
    @Json(name = "tag_name")
    val tagName: String? = null,
    @Json(name = "auto_renew_enabled")
    val autoRenewEnabled: Boolean,
    @Json(name = "scooter_rate")
    val scooterRate: ScooterRate?,
)
