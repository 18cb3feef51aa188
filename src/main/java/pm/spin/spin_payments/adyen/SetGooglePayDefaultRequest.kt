/*
 * Data class whose one string field, defaulting to google_pay, serializes under
 * default_payment_kind.
 */
package pm.spin.spin_payments.adyen

import com.squareup.moshi.Json

data class SetGooglePayDefaultRequest(
  @Json(name = "default_payment_kind")
  val defaultPaymentKind: String = "google_pay"
)
