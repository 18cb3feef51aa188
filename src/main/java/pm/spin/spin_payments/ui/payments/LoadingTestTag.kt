/*
 * Semantics block that sets the fixed test tag "circular-progress-indicator", so UI tests can
 * locate a loading indicator by that string.
 */
package pm.spin.spin_payments.ui.payments

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

private object LoadingTestTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "circular-progress-indicator"
    }
}
