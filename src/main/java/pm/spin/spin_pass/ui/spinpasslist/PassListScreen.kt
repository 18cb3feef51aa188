/*
 * Defines the shared sizes, text styles, shapes and paddings for the pass list screen, plus the
 * composable that lays out its content. Content shows either the pass list or an outside-hours
 * view, depending on state.inOperationHours. Whether the pass dialog and the monthly-user dialog
 * appear depends on two Boolean flags that the caller owns and updates through the on...Change
 * callbacks. Purchase progress dialogs are driven only by state.purchaseSpinPassStatus, so they
 * can appear whatever the two flags are set to.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pm.spin.compose.theme.Typography as typography
import pm.spin.spin_pass.R
import pm.spin.spin_pass.model.PassRate

// Layout sizes, text styles, shapes and paddings used by the pass list screen.

private const val SPIN_PASS_PURCHASED_DIALOG_ANIMATION_DELAY_IN_MS = 500L
private const val SPIN_PASS_PURCHASED_DIALOG_DISMISS_DELAY_IN_MS = 2_000L

internal val SCREEN_PADDING_HORIZONTAL = 16.dp

internal val INFO_CARD_PADDING_BOTTOM = 32.dp
internal val INFO_CARD_ROW_SEPARATOR_SPACE = 8.dp
internal val INFO_CARD_IMAGE_SIZE = 58.dp
internal val INFO_CARD_HEADER_TEXT_SEPARATOR_SPACE = 4.dp

internal val PASS_LIST_SEPARATOR_SPACE = 16.dp

internal val PASS_CARD_PADDING_HORIZONTAL = 16.dp

internal val PASS_CARD_PADDING_VERTICAL = 8.dp
internal val PASS_ITEM_TEXT_SEPARATOR_SPACE = 8.dp

internal val subtitle1Bold = typography.subtitle1.copy(fontWeight = FontWeight.Bold)
internal val body2Bold = typography.body2.copy(fontWeight = FontWeight.Bold)

internal val grayTagShape = RoundedCornerShape(6.dp)

internal val purpleTagShapeForeground = RoundedCornerShape(40.dp)
/**
 * Only the end corners are rounded, so the start edge stays square.
 */
internal val purpleTagShapeBackground = RoundedCornerShape(topEnd = 40.dp, bottomEnd = 40.dp)

internal val boxTagPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)

internal val paymentRowDistanceBetweenIconAndText = 16.dp

internal val dialogTitleFontSize = 20.sp

@Composable
internal fun Content(
    state: PassListScreenState,
    modifier: Modifier = Modifier,
    isAnyPaymentSelected: Boolean,
    showPassDialog: Boolean,
    showMonthlyUserDialog: Boolean,
    spinPassRate: PassRate?,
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
    // If the region is null, or the attribute lookup yields null, the list is treated as not
    // limited.
    val isRegionRestrictedSpin = state.region?.getExtendedAttributeBooleanValue("spin_pass_limited") ?: false
    // Only the main body switches on operation hours; every dialog below is still evaluated either
    // way.
    if (state.inOperationHours) {

        PassList(
            passRates = state.passRates,
            isLimited = isRegionRestrictedSpin,
            onPassCardSelected = {
                onPassRateSelected(it)
                if (state.isActiveMonthlyUser) {
                    // The rate is recorded as selected before either flag is raised. Active
                    // monthly users get the monthly-user dialog, and everyone else gets the
                    // purchase dialog.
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
        OutsideOperationHours(state)
    }
    if (showPassDialog) {
        // Dismissing unselects the rate before hiding the dialog. Purchasing hides the dialog
        // first, then passes the four values through to onPurchaseButtonClicked unchanged and in
        // the same order.
        SpinPassDialog(
            loadingPayments = state.loadingPayments,
            passRate = spinPassRate,
            defaultPaymentMethod = state.defaultPaymentMethod,
            isPayPalDefault = state.isPayPalDefault,
            isGooglePayDefault = state.isGooglePayDefault,
            region = state.region,
            isAnyPaymentSelected = isAnyPaymentSelected,
            onDismissRequested = {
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
    // Shown whatever the showPassDialog flag is, so progress, success and error feedback still
    // appears after the pass dialog has been hidden for a purchase.
    SpinPassPurchaseDialogs(
        state = state,
        onSpinPassPurchased = onSpinPassPurchased,
        onPurchaseFinishDialogDismissed = onPurchaseFinishDialogDismissed,
        purchaseErrorDialogDismissed = purchaseErrorDialogDismissed,
    )
    // Closing this dialog only clears its own flag and does not unselect the rate, unlike
    // dismissing the pass dialog.
    if (showMonthlyUserDialog) {
        MonthlyUserDialog { onShowMonthlyUserDialogChange(false) }
    }
}

/**
 * Picks a dialog from the status subtype. A value has only one subtype, so at most one of the
 * three branches renders, and any other status renders nothing.
 */
@Composable
private fun SpinPassPurchaseDialogs(
    state: PassListScreenState,
    onSpinPassPurchased: () -> Unit,
    onPurchaseFinishDialogDismissed: () -> Unit,
    purchaseErrorDialogDismissed: () -> Unit,
) {
    val purchaseStatus = state.purchaseSpinPassStatus
    if (purchaseStatus is PurchaseSpinPassStatus.Purchasing) {
        SpinPassPurchasingDialog()
    }
    if (purchaseStatus is PurchaseSpinPassStatus.Purchased) {
        // Runs once each time the status becomes Purchased, not on every recomposition.
        LaunchedEffect(Unit) { onSpinPassPurchased() }
        // This dialog stays on screen until the state leaves Purchased, so the dismiss callback
        // has to move the status on.
        SpinPassPurchaseFinishDialog { onPurchaseFinishDialogDismissed() }
    }
    if (purchaseStatus is PurchaseSpinPassStatus.Error) {
        // An empty message falls back to the generic failed-to-purchase string resource, while a
        // non-empty server message is shown as it is.
        val errorMessage = purchaseStatus.message.ifEmpty {
            stringResource(id = R.string.spin_pass_failed_to_purchase)
        }
        ErrorDialog(
            title = stringResource(id = R.string.error_occurred),
            errorMessage,
        ) {
            // The error dialog keeps rendering for as long as the status stays Error.
            purchaseErrorDialogDismissed()
        }
    }
}
