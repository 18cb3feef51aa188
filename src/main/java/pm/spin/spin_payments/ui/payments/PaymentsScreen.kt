/*
 * Renders the wallet's payment-method screen in Jetpack Compose from WalletScreenViewModel state.
 * While status is Resource.Success, it lists Google Pay, card and PayPal methods plus buttons to
 * add new ones, and HandleLoadingStatus layers a spinner or an error with a reload button over the
 * same Box. Tapping a valid row asks the view model to make that method the default. Swiping a
 * card or PayPal row fully left reports its id through onPaymentSwiped, and a non-empty
 * swipedPaymentId then opens a delete confirmation. SwipeableBox keeps the drag state, tells a
 * fresh swipe apart from a dismissed dialog, and slides the row back once the id reads empty
 * again.
 */
package pm.spin.spin_payments.ui.payments

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.SwipeableState
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlin.math.roundToInt
import pm.spin.compose.dialog.AlertWithIcon
import pm.spin.spin_core.Resource
import pm.spin.spin_payments.PaymentUtil
import pm.spin.spin_payments.R
import pm.spin.spin_payments.data.api.model.PaymentsItem
import pm.spin.spin_payments.ui.wallet.WalletScreenViewModel

/**
 * Shared by PaymentIcon and PaymentButtonRow, so brand icons and add-method icons line up in one
 * column.
 */
private val paymentIconSize = 32.dp
/**
 * Size of the trailing check or warning icon drawn at the end of each payment row.
 */
private val defaultIconSize = 16.dp
/**
 * Used both for the success Column and for the error message, so the two states keep the same
 * insets.
 */
private val screenPadding = PaddingValues(16.dp)
private val paymentRowDistanceBetweenIconAndText = 16.dp

@Composable
internal fun PaymentsScreen(
    onAddPayPalClicked: () -> Unit,
    onAddCardClicked: () -> Unit,
    onPaymentSwiped: (String) -> Unit,
    onLogEvent: (eventName: String) -> Unit,
    walletScreenViewModel: WalletScreenViewModel = hiltViewModel()
) {
    // An empty string means no row is waiting for delete confirmation, and any other value is the
    // id of the swiped row; SwipeableBox and the dialog below both depend on this rule.
    val swipedPaymentId = walletScreenViewModel.swipedPaymentId
    val allPaymentsStatus = walletScreenViewModel.status

    Box(modifier = Modifier.fillMaxSize()) {
        if (allPaymentsStatus is Resource.Success) {
            VerticalSpacer16()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(screenPadding)
            ) {
                val storedPayments = walletScreenViewModel.storedPayments
                // The "payment methods" header and the list appear only when there is something to
                // show, either stored methods or Google Pay support; otherwise only the add
                // section is drawn.
                if (storedPayments.isNotEmpty() || walletScreenViewModel.canMakeGooglePayments) {
                    Text(
                        LocalContext.current.getString(R.string.payment_methods),
                        modifier = Modifier.fillMaxWidth(),
                        maxLines = 1
                    )
                    VerticalSpacer16()
                    if (walletScreenViewModel.canMakeGooglePayments) {
                        GooglePayRow(
                            isDefaultPayment = walletScreenViewModel.isGooglePayDefault,
                            onGooglePayPressed = walletScreenViewModel::setGooglePayDefaultPaymentMethod
                        )
                    }
                    // Only non-PayPal items go through the list; the PayPal item, if any, is drawn
                    // on its own after it, so it always sits last.
                    PaymentList(
                        list = walletScreenViewModel.getNonPayPalPayments(),
                        onPaymentSwiped = onPaymentSwiped,
                        swipedPaymentId = swipedPaymentId,
                        onPaymentPressed = { paymentsItem ->
                            onLogEvent("PaymentButtonPressed")
                            walletScreenViewModel.setDefaultPaymentMethod(paymentsItem.id)
                        }
                    )
                    val payPalItem = walletScreenViewModel.getPayPalPaymentItem()
                    if (payPalItem != null) {
                        PaymentBox(
                            item = payPalItem,
                            paymentDescription = stringResource(R.string.paypal),
                            onPaymentSwiped = onPaymentSwiped,
                            swipedPaymentId = swipedPaymentId,
                            onPaymentPressed = { walletScreenViewModel.setDefaultPaymentMethod(it.id) })
                    }
                    // Separates the existing methods from the add section; it is skipped together
                    // with the header when nothing is listed.
                    VerticalSpacer(32)
                }
                Text(
                    LocalContext.current.getString(R.string.add_payment_method),
                    modifier = Modifier.fillMaxWidth(),
                    maxLines = 1
                )
                VerticalSpacer16()
                // The add-PayPal button is hidden while PayPal is disabled or while any PayPal
                // method is still pending; the add-card button is always offered.
                if (walletScreenViewModel.isPayPalEnabled && !walletScreenViewModel.atLeastOnePayPalPending) {
                    PaymentButtonRow(Payment.AddPaypal, onClick = {
                        onAddPayPalClicked()
                    }, onLogEvent = onLogEvent)
                }
                PaymentButtonRow(Payment.AddCard, onClick = {
                    onAddCardClicked()
                }, onLogEvent = onLogEvent)
            }

            // Confirm deletes the pending id. Cancel reports an empty id through onPaymentSwiped,
            // and once swipedPaymentId reads empty again, the swiped row's SwipeableBox animates
            // it back into place.
            if (swipedPaymentId.isNotEmpty()) {
                AlertWithIcon(
                    icon = Icons.Filled.Warning,
                    title = LocalContext.current.getString(R.string.access_delete_payment_method),
                    description = LocalContext.current.getString(R.string.access_confirm_delete_payment),
                    positiveActionText = LocalContext.current.getString(R.string.confirm),
                    onPositiveActionClick = { walletScreenViewModel.deletePaymentMethod(swipedPaymentId) },
                    negativeActionText = LocalContext.current.getString(R.string.cancel),
                    onNegativeActionClick = { onPaymentSwiped("") },
                )
            }
        }

        // Drawn after the success content, so it is layered on top inside the Box. For Success or
        // null it shows only an empty box and may log the Google Pay event.
        HandleLoadingStatus(
            resource = allPaymentsStatus,
            isGooglePayDefault = walletScreenViewModel.isGooglePayDefault,
            onLogEvent = onLogEvent,
            onReloadClick = {
                walletScreenViewModel.reloadData()
            },
        )
    }
}

@Composable
@OptIn(ExperimentalMaterialApi::class)
private fun SwipeableBox(
    item: PaymentsItem,
    onPaymentSwiped: (String) -> Unit,
    swipedPaymentId: String,
    content: @Composable (BoxScope.(SwipeableState<Int>) -> Unit)
) {
    // Swipe states are integer pixel offsets: 0 is the resting row and minus the screen width is
    // fully swiped away.
    val state = rememberSwipeableState(0)
    // Separates "just reached the swiped anchor, report it" from "still at the anchor after the
    // dialog closed, reset it"; without it, both would look the same, since swipedPaymentId is
    // empty in each case.
    var rowSwiped by remember { mutableStateOf(false) }
    // In pixels, matching the pixel anchors given to swipeable. For example, on a 1080 px wide
    // screen the anchors are 0 and -1080.
    val screenWidth = LocalContext.current.resources.displayMetrics.widthPixels

    // A row swiped fully to the left is either reported once, or reset after the dialog is dismissed
    if (state.currentValue == screenWidth.unaryMinus() && swipedPaymentId.isEmpty()) {
        if (rowSwiped) {
            // animateTo suspends, so it runs in an effect keyed on the item. rowSwiped is cleared
            // only after the animation returns, because currentValue still reads the swiped anchor
            // until then; clearing it earlier would send the row down the else branch and report
            // the swipe again.
            LaunchedEffect(item.id) {
                state.animateTo(0)
                rowSwiped = false
            }
        } else {
            // Called directly during composition. The flag set next keeps later recompositions at
            // the same anchor from reporting again.
            onPaymentSwiped(item.id)
            rowSwiped = true
        }
    }

    // The red container carries the drag gesture, so dragging anywhere on the row moves
    // state.offset. The content shifts by that offset and uncovers the red area. With
    // FractionalThreshold(0.3f), releasing past 30% of the distance (324 px of 1080) settles at
    // the swiped anchor; otherwise the row returns to 0.
    Box(
        Modifier
            .background(Color.Red)
            .fillMaxWidth()
            .wrapContentHeight()
            .swipeable(
                state = state,
                anchors = mapOf(
                    0F to 0,
                    screenWidth.unaryMinus().toFloat() to screenWidth.unaryMinus(),
                ),
                orientation = Orientation.Horizontal,
                interactionSource = MutableInteractionSource(),
                thresholds = { _, _ -> FractionalThreshold(0.3f) },
            ),
        contentAlignment = Alignment.Center
    ) {
        // Drawn first, so the white row from content covers it until the row is dragged left.
        SwipeRemoveBackgroundRow()
        content(state)
    }
}

@Composable
private fun SwipeRemoveBackgroundRow() {
    // End-aligned with 16 dp end padding, so the delete label sits at the right edge and comes
    // into view as the row slides left.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(end = 16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = LocalContext.current.getString(R.string.delete),
            color = Color.White,
        )
    }
}

@Composable
@OptIn(ExperimentalMaterialApi::class)
private fun PaymentBox(
    item: PaymentsItem,
    paymentDescription: String,
    onPaymentSwiped: (String) -> Unit,
    swipedPaymentId: String,
    onPaymentPressed: (PaymentsItem) -> Unit
) {
    // Connects the swipe to the row: the float drag offset is rounded to whole pixels and passed
    // to PaymentRow as its horizontal offset.
    SwipeableBox(
        item = item,
        onPaymentSwiped = onPaymentSwiped,
        swipedPaymentId = swipedPaymentId
    ) { state ->
        PaymentRow(
            item = item,
            description = paymentDescription,
            offsetX = state.offset.value.roundToInt(),
            onPaymentPressed = onPaymentPressed
        )
    }
}

@Composable
private fun PaymentCheckCircle(item: PaymentsItem, modifier: Modifier = Modifier) {
    // Nothing is emitted for non-default items, so the end of the row stays empty.
    if (item.default) {
        // The caller passes a weighted, full-width modifier, so this spacer absorbs the row's
        // leftover width and pushes the icon to the far end.
        Spacer(modifier = modifier)
        Icon(
            Icons.Filled.CheckCircle,
            contentDescription = "check circle",
            modifier = Modifier.size(defaultIconSize),
            tint = colorResource(id = android.R.color.holo_green_light)
        )
    }
}

@Composable
private fun PaymentInvalidOrPendingIcon(modifier: Modifier = Modifier) {
    // Same pattern as PaymentCheckCircle: the weighted spacer pushes the warning icon to the row
    // end.
    Spacer(modifier = modifier)
    Icon(
        Icons.Filled.Warning,
        contentDescription = "pending or inactive payment method icon",
        modifier = Modifier.size(defaultIconSize),
        tint = colorResource(id = R.color.invalid_or_pending_payment_icon)
    )
}

@Composable
private fun PaymentDescription(description: String, accountIdentifier: String?) {
    Column(verticalArrangement = Arrangement.Center) {
        Text(
            text = description,
            modifier = Modifier.wrapContentWidth(),
            textAlign = TextAlign.End,
            maxLines = 1
        )
        // The grey second line appears only when the item has an account identifier; otherwise the
        // column holds just the description.
        accountIdentifier?.let {
            Text(
                text = it,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(top = 4.dp),
                color = Color.Gray,
                fontSize = 14.sp,
                textAlign = TextAlign.End,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun PaymentRow(
    item: PaymentsItem,
    description: String,
    offsetX: Int,
    onPaymentPressed: (PaymentsItem) -> Unit
) {
    // The white background and the offset together make the swipe visible: at offset 0 the row
    // hides the red delete background, and negative offsets slide it left.
    Box(
        modifier = Modifier
            .offset { IntOffset(offsetX, 0) }
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White)
            .semantics { testTag = "PaymentRow" }
            .pointerInput(item.id) {
                // Invalid or pending items get no tap handler, so they cannot be made default,
                // though they can still be swiped, since swipeable sits on the parent box.
                if (!item.isInvalidOrPending) {
                    // onTap fires on release, and not when the gesture becomes a swipe or scroll.
                    detectTapGestures(
                        onTap = { onPaymentPressed(item) }
                    )
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.White)
                .padding(top = 8.dp, end = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PaymentIcon(item.brand)
            Spacer(Modifier.width(paymentRowDistanceBetweenIconAndText))

            Column {
                PaymentDescription(description = description, accountIdentifier = item.accountIdentifier)
                // statusString is treated as a string resource id; when it is null, no status line
                // is drawn.
                item.statusString?.let {
                    Text(
                        text = stringResource(it),
                        color = colorResource(id = R.color.invalid_or_pending_payment)
                    )
                }
            }

            // The trailing spacer is the only weighted child in the Row, so it takes all leftover
            // width regardless of the weight value.
            if (item.isInvalidOrPending) {
                PaymentInvalidOrPendingIcon(Modifier.fillMaxWidth().weight(2f))
            } else {
                PaymentCheckCircle(item, Modifier.fillMaxWidth().weight(2f))
            }
        }
    }
}

@Composable
private fun PaymentIcon(paymentType: String) {
    // PaymentUtil maps the brand string to a drawable id. The null content description marks the
    // image as decorative for accessibility.
    Image(
        painter = painterResource(id = PaymentUtil.getPaymentImage(paymentType)),
        null,
        modifier = Modifier
            .size(paymentIconSize)
            .fillMaxSize()
    )
}

@Composable
private fun HandleLoadingStatus(
    resource: Resource<Any>?,
    isGooglePayDefault: Boolean,
    onLogEvent: (eventName: String) -> Unit,
    onReloadClick: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Error shows the message with a reload button and Loading shows a spinner. Success and
        // null fall to else, where nothing visible is drawn.
        when (resource) {
            is Resource.Error -> ErrorText(
                message = resource.message,
                onReloadClick = onReloadClick,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(screenPadding)
            )
            is Resource.Loading -> Loading()
            else -> {
                // Sent once each time this branch is entered with Google Pay as the default.
                if (isGooglePayDefault) {
                    // Keyed on Unit, so the event is sent once when this branch enters composition
                    // and again only after it leaves and returns.
                    LaunchedEffect(Unit) { onLogEvent("NativePaymentSelected") }
                }
            }
        }
    }
}

@Composable
fun ErrorText(
    message: String,
    onReloadClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Two known message keys are swapped for localized text, for example "No internet connection"
    // becomes the monthly_rental_load_alert_message string; any other message is shown exactly as
    // received.
    val desc = when (message) {
        "error_add_payment_null_region" -> stringResource(R.string.error_credit_card)
        "No internet connection" -> stringResource(R.string.monthly_rental_load_alert_message)
        else -> message
    }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = desc)
        VerticalSpacer(16)
        // The icon and the label share one button, with an 8 dp spacer between them, and both
        // trigger onReloadClick.
        Button(
            onClick = onReloadClick,
            content = {
                Image(
                    painter = painterResource(R.drawable.ic_reload),
                    contentDescription = stringResource(R.string.reload),
                )
                Spacer(modifier = Modifier.padding(start = 8.dp))
                Text(text = stringResource(R.string.reload))
            }
        )
    }
}

@Composable
private fun Loading() {
    // The box alignment is TopStart, but the indicator's own align(Center) overrides it, so the
    // spinner is centered.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .semantics { testTag = "Loading" }
        )
    }
}

@Composable
fun GooglePayRow(
    isDefaultPayment: Boolean,
    onGooglePayPressed: () -> Unit
) {
    // The type's value does double duty: it is the brand that picks the icon and also the visible
    // description text.
    val googlePaymentType = PaymentUtil.PaymentType.GOOGLE_PAY.value
    // A placeholder item with an empty id, used only so PaymentRow can draw the Google Pay icon and
    // default mark. It is never wrapped in SwipeableBox, so it cannot be swiped.
    val item = PaymentsItem(
        default = isDefaultPayment,
        expMonth = null,
        expYear = null,
        status = null,
        id = "",
        createdAt = 0,
        accountIdentifier = null,
        last4 = "",
        brand = googlePaymentType
    )
    // offsetX is fixed at 0 because this row has no swipe state. The pressed callback ignores the
    // item and only calls onGooglePayPressed.
    PaymentRow(
        item = item,
        description = googlePaymentType,
        offsetX = 0,
        onPaymentPressed = { onGooglePayPressed() }
    )
}

@Composable
private fun PaymentList(
    modifier: Modifier = Modifier,
    list: List<PaymentsItem>,
    onPaymentSwiped: (String) -> Unit,
    swipedPaymentId: String,
    onPaymentPressed: (PaymentsItem) -> Unit
) {
    // The list scrolls on its own inside the outer non-scrolling Column, so a long list does not
    // push the add buttons out of the screen layout.
    Column(modifier = modifier.verticalScroll(rememberScrollState())) {
        list.forEach {
            // Each item is masked as a fixed prefix followed by its last4 value. Each PaymentBox
            // remembers its own swipe state at its position in this loop.
            PaymentBox(
                item = it,
                paymentDescription = "\u2022\u2022\u2022\u2022 ${it.last4}",
                swipedPaymentId = swipedPaymentId,
                onPaymentSwiped = onPaymentSwiped,
                onPaymentPressed = onPaymentPressed,
            )
        }
    }
}

@Composable
private fun PaymentButtonRow(
    payment: Payment,
    onClick: () -> Unit,
    onLogEvent: (eventName: String) -> Unit,
) {
    val text = stringResource(payment.textResourceId)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .semantics { testTag = "PaymentButtonRow" }
            .clickable {
                // Any payment other than AddCard is logged as the PayPal event. The event is sent
                // before onClick, so it is logged even if the click navigates away.
                onLogEvent(if (payment == Payment.AddCard) "AddCardButtonPressed" else "AddPaypalButtonPressed")
                onClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the same icon size and icon-to-text gap as PaymentRow, so the add buttons line
            // up with the listed methods.
            Image(
                painter = painterResource(
                    id = payment.iconResourceId
                ),
                contentDescription = "Payment Image",
                modifier = Modifier
                    .size(paymentIconSize)
                    .fillMaxSize()
            )
            Spacer(Modifier.width(paymentRowDistanceBetweenIconAndText))
            Text(text = text)
        }
    }
}

@Composable
private fun VerticalSpacer(dp: Int) {
    Spacer(modifier = Modifier.height(dp.dp))
}

@Composable
private fun VerticalSpacer16() {
    Spacer(modifier = Modifier.height(16.dp))
}
