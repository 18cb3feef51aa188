/*
 * Empty finish callback: calling it has no effect and returns Unit.
 */
package pm.spin.spin_pass.ui.spinpasslist

private val SpinPassPurchaseFinishEmptyAction: () -> Unit = {}
