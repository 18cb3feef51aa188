/*
 * Sets one constant test tag on any semantics node it is applied to.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val AnimatedCheckmarkIconSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "animated-checkmark-icon"
}
