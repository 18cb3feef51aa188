/*
 * Test tag for the clickable terms text shown below the last pass card.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val PassListTermsTextSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "spin-pass-terms-text"
}
