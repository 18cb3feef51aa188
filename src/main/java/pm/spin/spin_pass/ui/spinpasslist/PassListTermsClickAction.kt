/*
 * Adapts a no-argument callback to ClickableText's Int callback and ignores the character offset
 * it receives.
 */
package pm.spin.spin_pass.ui.spinpasslist

internal data class PassListTermsClickAction(
    private val onTermsTextClicked: () -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onTermsTextClicked()
    }
}
