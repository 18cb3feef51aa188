/*
 * Function object that forwards each invocation to the wrapped turn-off click handler.
 */
package pm.spin.spin_pass.ui.activespinpass

internal class TurnOffButtonClick(private val onTurnOffButtonClick: () -> Unit) :
    () -> Unit {
    override operator fun invoke() {
        onTurnOffButtonClick()
    }
}
