/*
 * Declares a private string constant naming the Google Pay payment type.
 */
package pm.spin.spin_payments.adyen

private const val DEFAULT_PAYMENT_TYPE_GOOGLE = "google_pay"
