/*
 * Purchase progress states; Error carries the failure message, which is empty by default.
 */
package pm.spin.spin_pass.ui.spinpasslist

sealed class PurchaseSpinPassStatus {
    object Purchasing : PurchaseSpinPassStatus()
    object Purchased : PurchaseSpinPassStatus()
    data class Error(val message: String = "") : PurchaseSpinPassStatus()
    object None : PurchaseSpinPassStatus()
}
