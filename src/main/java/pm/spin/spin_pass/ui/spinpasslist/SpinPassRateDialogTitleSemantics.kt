/*
 * Marks its semantics node with a constant test tag for lookup in UI tests.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val SpinPassRateDialogTitleSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "spin-pass-rate-dialog-title"
}
