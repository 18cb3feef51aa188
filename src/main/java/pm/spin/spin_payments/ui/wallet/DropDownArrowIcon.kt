/*
 * Composable lambda that draws the Material drop-down arrow icon, with "Drop-Down Arrow" as its
 * accessibility content description.
 */
package pm.spin.spin_payments.ui.wallet

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable

private val DropDownArrowIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowDropDown, "Drop-Down Arrow")
}
