/*
 * Singleton no-op callback for places where an action must do nothing.
 */
package pm.spin.spin_pass.ui.activespinpass

internal object ActivePassScreenPreviewAction : () -> Unit {

    override fun invoke() {}
}
