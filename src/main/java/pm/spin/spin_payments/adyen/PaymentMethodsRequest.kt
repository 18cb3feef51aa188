/*
 * Data class holding a single integer amount, compared and copied by value.
 */
package pm.spin.spin_payments.adyen

data class PaymentMethodsRequest(val amount: Int) {
}
