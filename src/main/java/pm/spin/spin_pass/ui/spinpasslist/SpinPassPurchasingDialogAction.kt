/*
 * A function object whose invocation does nothing and returns Unit.
 */
package pm.spin.spin_pass.ui.spinpasslist

internal object SpinPassPurchasingDialogAction : () -> Unit {

    override fun invoke() = Unit
}
