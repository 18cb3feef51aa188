/*
 * Request body pairing a double amount with an integer region, sent as region_id.
 */
package pm.spin.spin_payments.data.api.model.paymentsRequest

import com.squareup.moshi.Json

data class TopUpRequest(
    @Json(name = "amount")
    val amount: Double,
    @Json(name = "region_id")
    val regionId: Int
)
