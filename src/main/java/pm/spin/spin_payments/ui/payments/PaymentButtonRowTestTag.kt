/*
 * Semantics block that assigns the fixed test tag "Test Payment Row", so UI tests can select the
 * node carrying it.
 */
package pm.spin.spin_payments.ui.payments

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

private object PaymentButtonRowTestTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "Test Payment Row"
    }
}
