/*
 * Sends the rate's id, slug and amount, plus the auto-renew flag, to the purchase callback.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.runtime.MutableState
import pm.spin.spin_pass.model.PassRate

private data class PurchaseClickAction(
    private val onPurchaseButtonClicked: (String, String, Int, Boolean) -> Unit,
    private val passRate: PassRate,
    private val autoRenewOn: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // autoRenewOn is read on each click, not when the action is built, so the latest toggle
        // value is sent.
        onPurchaseButtonClicked(
            passRate.id,
            passRate.slug,
            passRate.amount,
            autoRenewOn.value
        )
    }
}
