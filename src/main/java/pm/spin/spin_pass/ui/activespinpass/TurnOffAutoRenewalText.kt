/*
 * Supplies Row-scoped content that shows the localized turn-off-auto-renewal label.
 */
package pm.spin.spin_pass.ui.activespinpass

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pm.spin.spin_pass.R

/**
 * Its RowScope receiver matches the content slot type of Material Button, so it can be passed
 * there directly.
 */
internal val TurnOffAutoRenewalText: @Composable (RowScope.() -> Unit) = {
    Text(stringResource(R.string.spin_pass_turn_off_auto_renewal))
}
