/*
 * Renders the pass purchase confirmation as a Material AlertDialog whose content comes entirely
 * from the caller's parameters, while every user action leaves through a callback. The only state
 * held here is the auto-renew toggle, which starts from the pass rate, can be changed in the
 * dialog and is read when the purchase button fires. Payment loading and payment selection stay
 * with the caller, which passes them in as flags and is told through onChangePaymentButtonClicked
 * when the user wants a different method.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pm.spin.spin_core.model.Region
import pm.spin.spin_pass.R
import pm.spin.spin_pass.model.PassRate
import pm.spin.spin_payments.data.api.model.PaymentsItem

// Purchase confirmation dialog for a pass: payment method row, optional
// auto-renew row, purchase and cancel buttons and the region's operating hours.
// Shows nothing while the pass rate or the region is missing.
@Composable
internal fun SpinPassDialog(
    loadingPayments: Boolean,
    passRate: PassRate?,
    defaultPaymentMethod: PaymentsItem?,
    isPayPalDefault: Boolean,
    isGooglePayDefault: Boolean,
    region: Region?,
    isAnyPaymentSelected: Boolean,
    onDismissRequested: () -> Unit,
    onChangePaymentButtonClicked: () -> Unit,
    onPurchaseButtonClicked: (String, String, Int, Boolean) -> Unit
) {
    // Both values are needed for the title, the description and the hours text, so if either is
    // null the function emits no composable at all. Because they are parameters, the null check
    // smart-casts them for every lambda below.
    if (passRate != null && region != null) {
        // remember has no key, so the toggle takes passRate.autoRenewEnabled only on first
        // composition and keeps the user's choice across recompositions. For example, if the rate
        // starts with auto-renew true and the user switches it off, it stays false until the
        // dialog leaves composition.
        var autoRenewEnabled by remember { mutableStateOf(passRate.autoRenewEnabled) }
        // Tapping outside or pressing back calls the same onDismissRequested as the cancel button,
        // so the caller cannot tell those two exits apart.
        AlertDialog(
            onDismissRequest = { onDismissRequested() },
            buttons = {
                Column(
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // fillMaxWidth comes before border and border before padding, so the grey
                    // rounded outline spans the full width and the 8dp padding sits inside it. The
                    // row gets the loading flag and the default method flags, and a tap on change
                    // goes straight to the caller.
                    PaymentMethodDialogRow(
                        Modifier
                            .fillMaxWidth()
                            .border(
                                BorderStroke(1.dp, Color.LightGray),
                                RoundedCornerShape(4.dp)
                            )
                            .padding(8.dp)
                            .align(Alignment.CenterHorizontally),
                        loadingPayments = loadingPayments,
                        defaultPaymentMethod = defaultPaymentMethod,
                        isPayPalDefault = isPayPalDefault,
                        isGooglePayDefault = isGooglePayDefault,
                        onChangePaymentButtonClicked = onChangePaymentButtonClicked,
                    )
                    // The row shows only when the rate supports auto-renew and Google Pay is not
                    // the default. With autoRenewEnabled true and isGooglePayDefault true, the row
                    // is hidden, but the remembered toggle still holds its initial value for the
                    // purchase callback.
                    if (passRate.autoRenewEnabled && !isGooglePayDefault) {
                        // The toggle lambda writes the remembered state, which recomposes this row
                        // and changes the last argument of the later purchase call.
                        AutoRenewalDialogRow(
                            autoRenewEnabled = autoRenewEnabled,
                            onAutoRenewToggled = { autoRenewEnabled = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .align(Alignment.CenterHorizontally)
                                .semantics(properties = SpinPassRateDialogAutoRenewRowSemantics)
                        )
                    }
                    // Purchase stays disabled until some payment method is selected. It passes
                    // id, slug, amount and the current toggle state in the callback's parameter
                    // order.
                    Button(
                        onClick = {

                            onPurchaseButtonClicked(
                                passRate.id,
                                passRate.slug,
                                passRate.amount,
                                autoRenewEnabled
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        enabled = isAnyPaymentSelected
                    ) {
                        Text(text = stringResource(id = R.string.spin_pass_purchase))
                    }
                    // The transparent background and null elevation make this a text-style button,
                    // and it gives the same dismiss callback as the dialog itself.
                    Button(
                        onClick = { onDismissRequested() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        elevation = null,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color.Transparent
                        )
                    ) {
                        Text(text = stringResource(id = R.string.spin_pass_cancel))
                    }
                    // The format arguments go in the order region name, end time, start time, so
                    // the placeholders in spin_pass_non_operational_hours must follow that order.
                    // The text also uses the same description colour as the dialog body.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp),
                        text = stringResource(
                            id = R.string.spin_pass_non_operational_hours,
                            region.name,
                            region.endTime,
                            region.startTime
                        ),
                        fontSize = 14.sp,
                        color = colorResource(id = R.color.spin_pass_purchase_dialog_description)
                    )
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            title = {
                Text(
                    text = stringResource(
                        id = R.string.spin_pass_do_you_wish,
                        passRate.intervalCount,
                        passRate.interval
                    ),
                    color = Color.Black,
                    fontWeight = FontWeight.Bold,
                    fontSize = dialogTitleFontSize
                )
            },
            text = {
                Text(
                    modifier = Modifier.semantics(properties = SpinPassRateDialogTitleSemantics),
                    text = passRate.getPurchaseDescription(LocalContext.current, region),
                    color = colorResource(id = R.color.spin_pass_purchase_dialog_description)
                )
            }
        )
    }
}
