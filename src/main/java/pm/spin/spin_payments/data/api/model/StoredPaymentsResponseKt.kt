@file:JvmName("StoredPaymentsResponseKt")

package pm.spin.spin_payments.data.api.model

/**
 * Status text that PaymentsItem treats as pending rather than invalid.
 */
const val PAYMENT_STATUS_PENDING = "pending"
