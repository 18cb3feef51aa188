/*
 * Moshi-mapped ride rate with integer amounts and a currency, read by PassRate's confirmation
 * message.
 */
package pm.spin.spin_pass.model

import com.squareup.moshi.Json

class ScooterRate(
    @Json(name="base_rate")
    val baseRate: Int,
    @Json(name="rate_period")
    val ratePeriod: Int,
    @Json(name="effective_rate")
    val effectiveRate: Int,
    val currency: String,
)
