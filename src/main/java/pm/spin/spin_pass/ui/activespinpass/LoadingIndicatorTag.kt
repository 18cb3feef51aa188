/*
 * Semantics block tagging the circular progress indicator for UI tests to find.
 */
package pm.spin.spin_pass.ui.activespinpass

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val LoadingIndicatorTag: SemanticsPropertyReceiver.() -> Unit = { testTag = "circular-progress-indicator" }
