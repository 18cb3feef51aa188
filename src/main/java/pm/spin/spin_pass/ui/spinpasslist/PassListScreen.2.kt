package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import pm.spin.spin_pass.R
import pm.spin.spin_pass.model.PassRate

/**
 * Entry point that wires the view model's state and actions into the pass list; navigation is left
 * to the callbacks.
 */
@Composable
internal fun PassListScreen(
    onClickChangePaymentButton: () -> Unit,
    onNavigateBackToPassList: (String, String, Int, Boolean) -> Unit,
    viewModel: PassListScreenViewModel = hiltViewModel(),
    onPurchased: () -> Unit,
    onTermsTextClicked: () -> Unit,
    goToVouchersScreen: () -> Unit,
) {
    NeptuneTheme {
        // Choosing a pass for vouchers first calls onNavigateBackToPassList with empty values and
        // true, then goToVouchersScreen, in that order. Purchase success is read from state, so
        // the purchase completion lambda is empty.
        PassListScreenContent(
            state = viewModel.state,
            modifier = Modifier,
            isAnyPaymentSelected = viewModel.isAnyPaymentSelected,
            onChangePaymentButtonClicked = {
                onClickChangePaymentButton()
            },
            onTermsTextClicked = {
                onTermsTextClicked()
            },
            onPurchaseButtonClicked = { rateId, paymentId, currencyId, autoRenew ->
                viewModel.purchaseSpinPass(
                    rateId = rateId,
                    paymentId = paymentId,
                    price = currencyId,
                    autoRenewable = autoRenew,
                ) {}
            },
            onSpinPassPurchased = { onPurchased() },
            onPurchaseFinishDialogDismissed = { viewModel.onPurchaseFinishDismissed() },
            goToVouchersScreen = {
                onNavigateBackToPassList("", "", 0, true)
                goToVouchersScreen()
            },
            purchaseErrorDialogDismissed = { viewModel.onErrorPurchaseFinishDismissed() },
            viewModel = viewModel,
        )
    }
}

@Composable
private fun Content(
    state: PassListScreenState,
    modifier: Modifier = Modifier,
    isAnyPaymentSelected: Boolean,
    showPassDialog: Boolean,
    showMonthlyUserDialog: Boolean,
    spinPassRate: PassRate,
    onShowPassDialogChange: (Boolean) -> Unit,
    onShowMonthlyUserDialogChange: (Boolean) -> Unit,
    onPassRateSelected: (PassRate) -> Unit,
    onPassRateUnselected: () -> Unit,
    onChangePaymentButtonClicked: () -> Unit,
    onPurchaseButtonClicked: (paymentMethod: String, paymentId: String, currency: Int, autoRenewable: Boolean) -> Unit,
    onSpinPassPurchased: () -> Unit,
    onPurchaseFinishDialogDismissed: () -> Unit,
    purchaseErrorDialogDismissed: () -> Unit,
    onTermsTextClicked: () -> Unit,
) {
    // A missing region or a missing "spin_pass_limited" attribute both count as not restricted.
    val isRegionRestrictedSpin = state.region?.getExtendedAttributeBooleanValue("spin_pass_limited") ?: false
    if (state.inOperationHours) {

        // Active monthly users still get the rate selected, but see the monthly user dialog
        // instead of the purchase dialog.
        PassList(
            passRates = state.passRates,
            isRegionRestrictedSpin = isRegionRestrictedSpin,
            onPassRateSelected = {
                onPassRateSelected(it)
                if (state.isActiveMonthlyUser) {
                    onShowMonthlyUserDialogChange(true)
                } else {
                    onShowPassDialogChange(true)
                }
            },
            modifier = modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.spin_pass_screen_background)),
            onTermsTextClicked = onTermsTextClicked,
        )
    } else {
        // Outside operation hours no rate can be picked, but the dialogs below still render from
        // state.
        OutsideOperationHours(state)
    }
    if (showPassDialog) {
        // The dialog is hidden before the purchase is forwarded, so it never stays open behind the
        // purchasing dialog.
        SpinPassDialog(
            loadingPayments = state.loadingPayments,
            rate = spinPassRate,
            defaultPaymentMethod = state.defaultPaymentMethod,
            isPayPalDefault = state.isPayPalDefault,
            isGooglePayDefault = state.isGooglePayDefault,
            region = state.region,
            isAnyPaymentSelected = isAnyPaymentSelected,
            onDismissButtonClicked = {
                onPassRateUnselected()
                onShowPassDialogChange(false)
            },
            onChangePaymentButtonClicked = onChangePaymentButtonClicked,
            onPurchaseButtonClicked = { rateId, rateSlug, paymentIndex, isSelected ->
                onShowPassDialogChange(false)
                onPurchaseButtonClicked(rateId, rateSlug, paymentIndex, isSelected)
            },
        )
    }
    SpinPassPurchaseDialogs(
        state = state,
        onSpinPassPurchased = onSpinPassPurchased,
        onPurchaseFinishDialogDismissed = onPurchaseFinishDialogDismissed,
        purchaseErrorDialogDismissed = purchaseErrorDialogDismissed,
    )
    if (showMonthlyUserDialog) {
        MonthlyUserDialog { onShowMonthlyUserDialogChange(false) }
    }
}

@Composable
private fun SpinPassPurchaseDialogs(
    state: PassListScreenState,
    onSpinPassPurchased: () -> Unit,
    onPurchaseFinishDialogDismissed: () -> Unit,
    purchaseErrorDialogDismissed: () -> Unit,
) {
    // Copied to a local val so the `is` checks can smart-cast it, for example to read
    // Error.message.
    val purchaseStatus = state.purchaseSpinPassStatus
    if (purchaseStatus is PurchaseSpinPassStatus.Purchasing) {
        SpinPassPurchasingDialog()
    }
    if (purchaseStatus is PurchaseSpinPassStatus.Purchased) {
        // This call runs during composition, so it repeats on every recomposition while the status
        // stays Purchased.
        onSpinPassPurchased()
        SpinPassPurchaseFinishDialog { onPurchaseFinishDialogDismissed() }
    }
    if (purchaseStatus is PurchaseSpinPassStatus.Error) {
        // A blank server message falls back to the generic purchase failure text.
        val errorMessage = purchaseStatus.message.ifEmpty {
            stringResource(id = R.string.spin_pass_failed_to_purchase)
        }
        ErrorDialog(
            title = stringResource(id = R.string.error_occurred),
            errorMessage,
        ) {
            purchaseErrorDialogDismissed()
        }
    }
}
