/*
 * Moshi reads the rate list from the spin_pass_rates key straight into domain PassRate objects.
 */
package pm.spin.spin_pass.api

import com.squareup.moshi.Json

import pm.spin.spin_pass.model.PassRate

data class PassRatesResponse(
    @Json(name = "spin_pass_rates")
    val spinPassRates: List<PassRate>,
)
