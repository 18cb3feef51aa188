/*
 * Request body holding one boolean, serialized under the property name default.
 */
package pm.spin.spin_payments.data.api.model.paymentsRequest

data class DefaultPaymentRequest(
    val default: Boolean
)
