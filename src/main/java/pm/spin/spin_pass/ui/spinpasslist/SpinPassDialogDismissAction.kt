/*
 * Invokes the wrapped dismiss callback each time it is called, and does nothing more.
 */
package pm.spin.spin_pass.ui.spinpasslist

private data class SpinPassDialogDismissAction(
    private val onDismissRequested: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismissRequested()
    }
}
