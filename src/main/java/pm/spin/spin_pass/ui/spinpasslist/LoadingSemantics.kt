/*
 * Semantics block that tags its node with one constant test tag for UI test lookup.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

private val LoadingSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "circular-progress-indicator"
}
