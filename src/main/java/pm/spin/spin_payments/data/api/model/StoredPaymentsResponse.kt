/*
 * Wraps the list of stored payments returned under the "payments" JSON key.
 */
package pm.spin.spin_payments.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoredPaymentsResponse(
    @Json(name = "payments")
    val payments: List<PaymentsItem>
)
