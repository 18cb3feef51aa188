/*
 * Semantics block that sets the fixed test tag "Paypal payment Row", so UI tests can find the node
 * it marks.
 */
package pm.spin.spin_payments.ui.payments

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

private object PaymentRowTestTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "Paypal payment Row"
    }
}
