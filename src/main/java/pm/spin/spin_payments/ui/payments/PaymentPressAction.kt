/*
 * Press-gesture handler that ignores the gesture scope and touch offset and passes the payment
 * item captured at construction to the supplied callback.
 */
package pm.spin.spin_payments.ui.payments

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import pm.spin.spin_payments.data.api.model.PaymentsItem

private class PaymentPressAction(
    private val onPaymentPressed: (PaymentsItem) -> Unit,
    private val payment: PaymentsItem
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        onPaymentPressed(payment)
    }
}
