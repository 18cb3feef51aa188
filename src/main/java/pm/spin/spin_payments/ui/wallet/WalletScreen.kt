/*
 * Renders a wallet panel in Jetpack Compose that reads balance, payment and auto-reload state from
 * a WalletScreenViewModel and turns taps into navigation, analytics events and view-model actions.
 * The main composable lays out a collapsible balance header, a default-payment row, an auto-reload
 * switch with hint text, a negative-balance warning and a reload card, then draws up to two
 * dialogs after that column. Remembered local flags link the parts: the switch and the reload
 * button only raise flags, and the dialogs call toggleAutoReload, topUp or the caller's Google Pay
 * callback once the user confirms. Traveler accounts get a hyphen instead of a balance, no payment
 * navigation and no reload section. Small private helpers draw the payment icons and the fixed
 * spacers.
 */
package pm.spin.spin_payments.ui.wallet

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import java.util.Locale
import pm.spin.compose.dialog.AlertWithoutIcon
import pm.spin.compose.theme.BrandOrangeColor
import pm.spin.spin_core.TextUtils
import pm.spin.spin_payments.PaymentUtil
import pm.spin.spin_payments.R

/**
 * The caller supplies navigation, an event logger and the Google Pay top-up action, while the
 * model defaults to the view model that Hilt provides for the current navigation entry.
 */
@Composable
fun WalletScreen(
    navHostController: NavHostController,
    onLogEvent: (eventName: String) -> Unit,
    onTopUpWithGPayClicked: () -> Unit,
    model:WalletScreenViewModel = hiltViewModel()
)
{
    // Logs the event before it navigates, so each accepted tap on the payment row is recorded even
    // if navigation then does nothing.
    val onPaymentClicked = {
        onLogEvent("PaymentButtonPressed")
        navHostController.navigate("payments_screen_destination/{storedPayments}") {
            // Keeps repeated taps from stacking more copies of the payments destination when it is
            // already on top of the back stack.
            launchSingleTop = true
        }
    }

    // Raised only when the auto-reload switch is turned on, and cleared by either button of the
    // auto-reload dialog.
    var showAutoReloadDialog by remember { mutableStateOf(false) }
    // Raised by the orange reload button and cleared by every button of either top-up dialog; it
    // is read through .value rather than a delegate.
    val showTopUpConfirm = remember { mutableStateOf(false) }
    // Controls both the balance breakdown card and the arrow rotation, so these two always change
    // together.
    var expandedState by remember { mutableStateOf(false) }
    // Seeded once from model.autoReload, because remember has no key; after that only the switch
    // and the dialog's cancel button change it, so it can move ahead of the model until the user
    // confirms.
    var autoReloadCheckedState by remember { mutableStateOf(model.autoReload) }

    // Animates between 0 and 180 degrees, which turns the drop-down arrow to point up while the
    // breakdown is open.
    val rotation: Float by animateFloatAsState(if (expandedState) 180f else 0f)

    // A null account means amounts are not shown: the balance reads as a hyphen, breakdown values
    // are left out and neither dialog is drawn.
    val userAccount = model.userAccount

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // A tap anywhere on the header toggles the breakdown, and animateContentSize waits 300 ms
        // before animating the height change when the card appears or disappears.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(
                    animationSpec = tween(
                        delayMillis = 300,
                        easing = LinearOutSlowInEasing
                    )
                )
                .clickable {
                    // Travelers cannot expand the header by tapping it, although the arrow button
                    // below does not make this check.
                    if (!model.isTraveler) {
                        expandedState = !expandedState
                    }
                }
        ) {
            Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weights 5, 1.5 and 0.75 share the width left over after the fixed 24
                        // dp spinner, so the label gets 5/7.25, about 69 percent, and the amount
                        // about 21 percent.
                        Text(
                            text = stringResource(id = R.string.balance),
                            modifier = Modifier.weight(5f),
                            maxLines = 1
                        )
                        // The spinner appears beside the balance text, not in place of it, so the
                        // last known balance stays visible while loading.
                        if (model.balanceLoadingProgress) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .height(24.dp)
                                    .width(24.dp)
                            )
                        }
                        Text(
                            text = if (!model.isTraveler && userAccount != null) {
                                TextUtils.formatMoney(
                                    userAccount.spinCurrency.currency,
                                    userAccount.balance
                                )
                            } else {
                                LocalContext.current.getString(R.string.hyphen)
                            },
                            modifier = Modifier.weight(1.5f),
                            textAlign = TextAlign.End,
                            maxLines = 1
                        )
                        // Toggles expandedState with no traveler check, so this arrow can open the
                        // breakdown even where the header tap is ignored.
                        IconButton(
                            modifier = Modifier
                                .alpha(ContentAlpha.medium)
                                .height(24.dp)
                                .weight(0.75f)
                                .rotate(rotation),
                            onClick = {
                                expandedState = !expandedState
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Default.ArrowDropDown,
                                contentDescription = "Drop-Down Arrow"
                            )
                        }
                    }

                    VerticalSpacer8()

                    // The breakdown shows cash and credits from balanceBreakdown, formatted in the
                    // account's own currency.
                    if (expandedState) {
                        Card(
                            shape = MaterialTheme.shapes.medium,
                            modifier = Modifier
                                .fillMaxWidth(),
                            backgroundColor = Color.LightGray
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(8.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.cash),
                                        modifier = Modifier.weight(2f),
                                        maxLines = 1)
                                    // Without an account the Cash label still shows but its amount
                                    // is left out, and the same holds for the credits row below.
                                    if (userAccount != null) {
                                        Text(
                                            text = TextUtils.formatMoney(
                                                userAccount.spinCurrency.currency,
                                                userAccount.balanceBreakdown.cash
                                            ),
                                            modifier = Modifier.weight(5f),
                                            textAlign = TextAlign.End,
                                            maxLines = 1
                                        )
                                    }
                                }
                                // This row has no padding modifier, so the spacers on both ends
                                // give its horizontal inset and the spacer after it gives the
                                // bottom gap.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    HorizontalSpacer8()
                                    Text(
                                        text = stringResource(id = R.string.spin_credits),
                                        modifier = Modifier.weight(2f),
                                        maxLines = 1)
                                    if (userAccount != null) {
                                        Text(
                                            text = TextUtils.formatMoney(
                                                userAccount.spinCurrency.currency,
                                                userAccount.balanceBreakdown.credits
                                            ),
                                            modifier = Modifier.weight(5f),
                                            textAlign = TextAlign.End,
                                            maxLines = 1
                                        )
                                    }
                                    HorizontalSpacer8()
                                }
                                VerticalSpacer8()
                            }
                        }
                    }
                }
        }

        VerticalSpacer8()

        // The whole row is the tap target, but only non-travelers are taken to the payments
        // screen.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    if (!model.isTraveler) {
                        onPaymentClicked()
                    }
                },) {

            Text(text = stringResource(id = R.string.payment), modifier = Modifier.weight(1f), maxLines = 1)

            // Branch order decides the display: traveler, then Google Pay only if it is both the
            // default and usable on the device, then a stored payment, then the add icon. For
            // example, Google Pay set as default on a device that cannot make Google payments
            // falls through to the stored payment if one exists.
            if (model.isTraveler) {
                AddPaymentIcon()
            } else {
                if (model.isGooglePayDefault && model.canMakeGooglePayments) {
                    DefaultPayment(
                        paymentType = PaymentUtil.PaymentType.GOOGLE_PAY.value,
                        description = PaymentUtil.PaymentType.GOOGLE_PAY.value
                    )
                } else if (model.defaultStoredPayment != null) {
                    // Both stored-payment branches pick the image from the stored brand and differ
                    // only in the text: the PayPal name or a masked card number that ends in
                    // last4.
                    if (model.isPayPalDefault) {
                        DefaultPayment(
                            paymentType = model.defaultStoredPayment!!.brand,
                            description = stringResource(id = R.string.paypal)
                        )
                    } else {
                        DefaultPayment(
                            paymentType = model.defaultStoredPayment!!.brand,
                            description = "\u2022\u2022\u2022\u2022 ${model.defaultStoredPayment!!.last4}"
                        )
                    }
                } else {
                    AddPaymentIcon()
                }
            }
        }

        // Two 16 dp spacers in a row give a 32 dp gap before the reload section.
        VerticalSpacer16()

        VerticalSpacer16()

        // The auto-reload, warning and reload card controls are built only for non-travelers.
        if (!model.isTraveler) {
            // The auto-reload switch and its hint appear only when a card or PayPal is the default
            // payment.
            if (model.isCardOrPaypalDefault) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = stringResource(id = R.string.auto_reload),
                        maxLines = 1
                    )
                    // Turning the switch on flips it at once but only opens the dialog, so the
                    // model changes only if OK is pressed; turning it off calls toggleAutoReload
                    // straight away with no confirmation.
                    Switch(
                        checked = autoReloadCheckedState,
                        onCheckedChange = {
                            autoReloadCheckedState = it
                            if (it) {
                                showAutoReloadDialog = it
                            } else {
                                model.toggleAutoReload()
                            }
                        }
                    )
                }

                VerticalSpacer8()

                VerticalSpacer16()
                // The hint formats 1000 and 300 in the account currency; the auto-reload dialog
                // passes the same two values, so any change must be made in both places.
                if (userAccount != null) {
                    Text(
                        text = LocalContext.current.getString(
                            R.string.with_auto_reload,
                            TextUtils.formatMoney(
                                userAccount.spinCurrency.currency,
                                1000.toDouble()
                            ),
                            TextUtils.formatMoney(
                                userAccount.spinCurrency.currency,
                                300.toDouble()
                            )
                        ),
                        color = Color.Gray,
                        fontSize = 14.sp
                    )
                    VerticalSpacer16()
                }
            }

            // The warning needs both a negative-balance flag and a loaded account. It passes cash,
            // its negation and 1000, so a cash of -12.5 yields the arguments -12.5, 12.5 and 1000
            // formatted in that currency.
            if (model.isNegativeBalance && userAccount != null) {
                Text(
                    modifier = Modifier.semantics {},
                    text = LocalContext.current.getString(
                        R.string.negative_balance_reload,
                        TextUtils.formatMoney(
                            userAccount.spinCurrency.currency,
                            model.cash
                        ),
                        TextUtils.formatMoney(
                            userAccount.spinCurrency.currency,
                            (-1 * model.cash)
                        ),
                        TextUtils.formatMoney(
                            userAccount.spinCurrency.currency,
                            1000.toDouble()
                        )
                    ),
                    color = Color.Red,
                    fontSize = 14.sp
                )
                VerticalSpacer16()
            }

            // The reload card is shown to every non-traveler, whether or not a payment method is
            // set; the check for a payment comes later, in the confirmation step.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(8.dp, RectangleShape, false),
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.reload_your_balance),
                        modifier = Modifier.wrapContentWidth(),
                        maxLines = 1
                    )

                    VerticalSpacer8()

                    // Falls back to USD so the label can render before the account loads.
                    // Uppercasing with Locale.ROOT keeps the result independent of the device
                    // language, for example Turkish casing rules for i.
                    val actionLabel = LocalContext.current.getString(
                        R.string.add_amount,
                        TextUtils.formatMoney(
                            userAccount?.spinCurrency?.currency ?: "USD",
                            model.reloadAmount
                        )
                    ).uppercase(Locale.ROOT)
                    // While the balance loads, a grey button with an empty onClick takes the place
                    // of the real one, so no top-up can start. It also lacks the 48 dp height, so
                    // its size may differ.
                    if (model.balanceLoadingProgress) {
                        Button(
                            colors = ButtonDefaults.textButtonColors(
                                backgroundColor = Color.LightGray,
                                contentColor = Color.White,
                            ),
                            modifier = Modifier
                                .fillMaxWidth(),
                            onClick = {}
                        ) {
                            Text(actionLabel)
                        }
                    } else {
                        // The tap only raises showTopUpConfirm; the charge happens in the
                        // confirmation dialog drawn after the column.
                        Button(
                            colors = ButtonDefaults.textButtonColors(
                                backgroundColor = BrandOrangeColor,
                                contentColor = Color.White,
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp),
                            onClick = { showTopUpConfirm.value = true }
                        ) {
                            Text(actionLabel)
                        }
                    }
                }
            }
        }
    }

    // This dialog is drawn outside the column. If the account is null the flag stays raised with
    // the switch on and no dialog shows, until the account loads and the dialog appears.
    if (showAutoReloadDialog && userAccount != null) {
        // OK changes the model through toggleAutoReload, while Cancel only resets the local switch
        // to off and leaves the model untouched.
        AlertWithoutIcon(
            title = LocalContext.current.getString(
                R.string.auto_reload
            ),
            description = LocalContext.current.getString(
                R.string.we_top_up,
                TextUtils.formatMoney(
                    userAccount.spinCurrency.currency,
                    1000.toDouble()
                ),
                TextUtils.formatMoney(
                    userAccount.spinCurrency.currency,
                    300.toDouble()
                )
            ),
            positiveActionText = LocalContext.current.getString(R.string.ok),
            onPositiveActionClick = { model.toggleAutoReload()
                showAutoReloadDialog = false },
            negativeActionText = LocalContext.current.getString(R.string.cancel),
            onNegativeActionClick = {
                autoReloadCheckedState = false
                showAutoReloadDialog = false
            }
        )
    }

    // isAnyPaymentSelected chooses between a confirmation of the charge and an alert about missing
    // payment details, and both clear the flag so each tap shows one dialog.
    if (showTopUpConfirm.value && userAccount != null) {
        if (model.isAnyPaymentSelected()) {
            AlertWithoutIcon(
                title = LocalContext.current.getString(
                    R.string.reload
                ),
                description = LocalContext.current.getString(
                    R.string.you_charged,
                    TextUtils.formatMoney(
                        userAccount.spinCurrency.currency,
                        model.reloadAmount
                    )
                ),
                positiveActionText = LocalContext.current.getString(R.string.ok),
                onPositiveActionClick = {
                    if (model.isGooglePayDefault) {
                        // The routing depends on isGooglePayDefault alone: Google Pay goes back to
                        // the caller through the callback, and every other method is charged
                        // through model.topUp.
                        onTopUpWithGPayClicked()
                    } else {
                        model.topUp()
                    }
                    showTopUpConfirm.value = false
                },
                negativeActionText = LocalContext.current.getString(R.string.cancel),
                onNegativeActionClick = {
                    showTopUpConfirm.value = false
                }
            )
        } else {
            // This alert has only an OK button, which just closes it; the user must set a payment
            // method through the payment row before reloading.
            AlertWithoutIcon(
                title = LocalContext.current.getString(R.string.payment_details_missing),
                positiveActionText = LocalContext.current.getString(R.string.ok),
                onPositiveActionClick = {
                    showTopUpConfirm.value = false
                }
            )
        }
    }
}

/**
 * Shows a fixed 24 dp add icon both for travelers and when no default payment can be shown.
 */
@Composable
private fun AddPaymentIcon() {
    Image(
        painter = painterResource(id = R.drawable.ic_baseline_add_24),
        contentDescription = "Add Payment Image",
        modifier = Modifier
            .width(24.dp)
            .height(24.dp))
}

/**
 * Emits an image, a spacer and a text straight into the calling Row, so they line up after the
 * row's weighted label. PaymentUtil.getPaymentImage maps the type string to a drawable.
 */
@Composable
private fun DefaultPayment(paymentType: String, description:String) {
    // The 28 by 24 dp size is applied before fillMaxSize, so those fixed bounds limit it and the
    // image keeps that size.
    Image(
        painter = painterResource(
            id = PaymentUtil.getPaymentImage(
                paymentType = paymentType))
        , contentDescription = "Payment Image",
        modifier = Modifier
            .width(28.dp)
            .height(24.dp)
            .fillMaxSize()
    )
    HorizontalSpacer8()
    Text(
        text = description,
        modifier = Modifier.wrapContentWidth(),
        textAlign = TextAlign.End,
        maxLines = 1
    )
}

/**
 * These spacer helpers give the fixed 8 and 16 dp gaps used across the screen, so spacing can
 * change in one place.
 */
@Composable
private fun VerticalSpacer8() {
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun VerticalSpacer16() {
    Spacer(modifier = Modifier.height(16.dp))
}

@Composable
private fun HorizontalSpacer8() {
    Spacer(modifier = Modifier.width(8.dp))
}
