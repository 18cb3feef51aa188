/*
 * Semantics block that gives its node a constant test tag, so UI tests can select that row.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val SpinPassRateDialogAutoRenewRowSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "spin-pass-rate-dialog-auto-renew-row"
}
