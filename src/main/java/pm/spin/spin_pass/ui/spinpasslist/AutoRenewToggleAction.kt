/*
 * Writes each Boolean it receives into the held MutableState, so Compose readers of that state
 * recompose.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.runtime.MutableState

private data class AutoRenewToggleAction(
    private val autoRenewOn: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        autoRenewOn.value = value
    }
}
