/*
 * Wraps the list of dedicated rental transactions found under the JSON key
 * dedicated_rental_transactions.
 */
package pm.spin.models.dedicatedrentals

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DedicatedRentals(
  @Json(name = "dedicated_rental_transactions")
  val dedicatedRentalTransactions: List<DedicatedRentalTransaction>,
)
