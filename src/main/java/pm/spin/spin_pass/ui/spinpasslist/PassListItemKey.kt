/*
 * Keys a list item by the rate's hash code and ignores the index.
 */
package pm.spin.spin_pass.ui.spinpasslist

import pm.spin.spin_pass.model.PassRate

private val PassListItemKey: (Int, PassRate) -> Any = { _, rate ->
    rate.hashCode()
}
