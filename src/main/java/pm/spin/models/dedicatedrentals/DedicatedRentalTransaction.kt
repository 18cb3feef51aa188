/*
 * Holds one dedicated-rental charge read by a generated Moshi adapter from snake_case JSON keys.
 * Its members turn the raw timestamp and amounts into display text, and each amount is formatted
 * in the transaction's own currency.
 */
package pm.spin.models.dedicatedrentals

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import pm.spin.spin_core.TextUtils
import pm.spin.spin_core.session.model.SpinCurrency
import pm.spin.utils.getFormattedDateTime

@JsonClass(generateAdapter = true)
data class DedicatedRentalTransaction(

  @Json(name = "amount")
  val amount: Double,
  @Json(name = "created_at")
  val createdAt: String,
  @Json(name = "currency")
  val spinCurrency: SpinCurrency,
  @Json(name = "dedicated_rental_rate_amount")
  val dedicatedRentalRateAmount: Double,
  @Json(name = "tax_amount")
  val taxAmount: Double,
  @Json(name = "uuid")
  val uuid: String

) {
  /**
   * Recomputed on each access; yields an empty string whenever getFormattedDateTime returns null
   * for createdAt.
   */
  val formattedDateTimeText: String get() {
    return getFormattedDateTime(createdAt) ?: ""
  }

  val formattedAmount: String get() {
    return TextUtils.formatMoney(spinCurrency.currency, amount)
  }

  /**
   * Formats the tax in the same currency as amount, so totals and parts show matching symbols.
   */
  fun getFormattedTaxAmount(): String {
    return TextUtils.formatMoney(spinCurrency.currency, taxAmount)
  }

  fun getFormattedDedicatedRentalRateAmount(): String {
    return TextUtils.formatMoney(spinCurrency.currency, dedicatedRentalRateAmount)
  }

}
