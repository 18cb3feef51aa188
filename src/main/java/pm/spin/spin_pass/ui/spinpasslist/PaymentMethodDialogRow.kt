/*
 * Renders one row. While payments load it shows a small loading indicator. Otherwise it shows the
 * default method's icon, a fixed gap and a one-line label. In both states a trailing edit button
 * calls back to the caller, and it is disabled while loading.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import pm.spin.spin_pass.R
import pm.spin.spin_payments.PaymentUtil
import pm.spin.spin_payments.data.api.model.PaymentsItem

// Shows the default payment method (icon and label) with a button to change it.
@Composable
internal fun PaymentMethodDialogRow(
    modifier: Modifier = Modifier,
    loadingPayments: Boolean,
    defaultPaymentMethod: PaymentsItem?,
    isPayPalDefault: Boolean,
    isGooglePayDefault: Boolean,
    onChangePaymentButtonClicked: () -> Unit
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // While loading, the icon and label are replaced by a 24dp indicator, but the edit button
        // still renders.
        if (loadingPayments) {
            Loading(modifier = Modifier.size(24.dp))
        } else {
            // A non-null item takes precedence over the Google Pay flag. With an item, the PayPal
            // flag chooses the PayPal string, otherwise a masked number is shown. For example,
            // last4 "4242" gives "•••• 4242". With neither, the label is empty.
            val labelText = when {
                defaultPaymentMethod != null -> if (isPayPalDefault) {
                    stringResource(id = R.string.paypal)
                } else {
                    "•••• ${defaultPaymentMethod.last4}"
                }
                isGooglePayDefault -> stringResource(id = R.string.google_pay)
                else -> ""
            }
            // The icon follows the item's brand even when the label says PayPal. It falls back to
            // the Google Pay type value only when the item or its brand is null, and otherwise to
            // an empty string.
            val uniquePaymentMethod = defaultPaymentMethod?.brand
                ?: if (isGooglePayDefault) PaymentUtil.PaymentType.GOOGLE_PAY.value else ""
            PaymentIcon(
                modifier = Modifier.size(32.dp),
                paymentType = uniquePaymentMethod
            )
            Spacer(
                Modifier.width(paymentRowDistanceBetweenIconAndText)
            )
            Text(
                text = labelText,
                Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterVertically),
                maxLines = 1
            )
        }
        // The weighted spacer fills the leftover width, so the button stays at the row's end in
        // both states.
        Spacer(Modifier.weight(1f))
        // The transparent background and null elevation leave only the tinted icon visible.
        Button(
            onClick = onChangePaymentButtonClicked,
            enabled = !loadingPayments,
            elevation = null,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent
            )
        ) {
            Icon(
                painterResource(id = R.drawable.edit_icon),
                contentDescription = "Edit",
                Modifier.size(24.dp),
                tint = MaterialTheme.colors.primary
            )
        }
    }
}
