/*
 * One ride-history ledger entry mapped from snake_case JSON keys; only paymentType may be absent,
 * and then it defaults to null.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ledger(
    val id: String,
    val amount: Double,
    @Json(name = "negative_value")
    val negativeValue: Boolean,
    val description: String,
    val label: String,
    val section: Int,
    @Json(name = "payment_type")
    val paymentType: String? = null
) {
    /**
     * This is an exact, case-sensitive match against the shared label constant.
     */
    val isAdvancedCredit: Boolean get() = label == ADVANCED_CREDIT_LABEL
}
