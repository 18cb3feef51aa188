/*
 * Semantics block that tags the auto-renew layout so UI tests can find it.
 */
package pm.spin.spin_pass.ui.activespinpass

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val ActivePassScreenAutoRenewLayoutTag: SemanticsPropertyReceiver.() -> Unit = { testTag = "auto-renew-layout" }
