/*
 * Holds pricing terms read from JSON. Every property is nullable with no default, so Moshi accepts
 * a missing or null key for any of them and stores null.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pm.spin.spin_core.session.model.SpinCurrency

@JsonClass(generateAdapter = true)
data class Rate(
    @Json(name = "base_discounts_enabled")
    val baseDiscountsEnabled: Boolean?,
    @Json(name = "base_rate")
    val baseRate: Double?,
    @Json(name = "currency")
    val currency: SpinCurrency?,
    @Json(name = "discounts_disabled")
    val discountsDisabled: Boolean?,
    @Json(name = "effective_rate")
    val effectiveRate: Double?,
    @Json(name = "rate_period")
    val ratePeriod: Int?
)
