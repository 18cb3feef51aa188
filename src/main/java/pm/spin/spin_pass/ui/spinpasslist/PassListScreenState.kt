/*
 * Immutable snapshot that the screen renders, replaced whole through copy on each update. It
 * groups loading and error state, pass rates, purchase progress, the chosen default payment, and
 * the account and region used when paying.
 */
package pm.spin.spin_pass.ui.spinpasslist

import pm.spin.spin_core.model.Region
import pm.spin.spin_core.session.model.UserAccount
import pm.spin.spin_pass.model.PassRate
import pm.spin.spin_payments.data.api.model.PaymentsItem

data class PassListScreenState(
    val isLoading: Boolean,
    val loadingPayments: Boolean,
    val passRates: List<PassRate>,
    val errorMessage: String,
    val inOperationHours: Boolean,
    val isActiveMonthlyUser: Boolean,
    val purchaseSpinPassStatus: PurchaseSpinPassStatus,
    val defaultPaymentMethod: PaymentsItem?,
    val isPayPalDefault: Boolean,
    val isGooglePayDefault: Boolean,
    val canMakeGooglePayments: Boolean,
    val userAccount: UserAccount?,
    val region: Region?
)
