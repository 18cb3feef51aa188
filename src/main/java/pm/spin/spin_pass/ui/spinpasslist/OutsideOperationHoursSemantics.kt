/*
 * Applies one constant test tag to its semantics node so tests can find it.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val OutsideOperationHoursSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "outside-hour-text"
}
