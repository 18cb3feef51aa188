/*
 * Rate-selection callback that ignores the given PassRate and does nothing.
 */
package pm.spin.spin_pass.ui.spinpasslist

import pm.spin.spin_pass.model.PassRate

internal val PassListPreviewRateAction: (PassRate) -> Unit = {}
