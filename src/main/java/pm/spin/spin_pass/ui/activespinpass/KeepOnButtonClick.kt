/*
 * Function object that forwards each invocation to the wrapped keep-on click handler.
 */
package pm.spin.spin_pass.ui.activespinpass

internal class KeepOnButtonClick(private val onKeepOnButtonClick: () -> Unit) :
    () -> Unit {
    override operator fun invoke() {
        onKeepOnButtonClick()
    }
}
