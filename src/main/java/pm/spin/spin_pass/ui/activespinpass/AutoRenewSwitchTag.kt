/*
 * Semantics block tagging the auto-renew switch so UI tests can locate it.
 */
package pm.spin.spin_pass.ui.activespinpass

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val AutoRenewSwitchTag: SemanticsPropertyReceiver.() -> Unit = { testTag = "auto-renew-switch" }
