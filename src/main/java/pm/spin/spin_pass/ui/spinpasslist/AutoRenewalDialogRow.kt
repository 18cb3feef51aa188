/*
 * Two Compose helpers: a row that pairs the auto-renewal label with a switch, and an image for a
 * payment type. The switch keeps no state of its own, so it only moves once the caller passes the
 * toggled value back in as autoRenewEnabled.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import pm.spin.spin_pass.R
import pm.spin.spin_payments.PaymentUtil

// Row with the auto-renewal label and its switch.
@Composable
internal fun AutoRenewalDialogRow(
    autoRenewEnabled: Boolean,
    onAutoRenewToggled: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(modifier) {
        Text(
            text = stringResource(R.string.spin_pass_auto_renewal),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.Black
        )
        // The weighted spacer takes all leftover width, which pushes the switch to the row's far
        // end.
        Spacer(Modifier.weight(1f))
        Switch(
            checked = autoRenewEnabled,
            onCheckedChange = { onAutoRenewToggled(it) }
        )
    }
}

// Icon for the given payment type.
@Composable
internal fun PaymentIcon(
    modifier: Modifier = Modifier,
    paymentType: String,
) {
    // The drawable comes from PaymentUtil.getPaymentImage for the type string; a null description
    // marks the image as decorative to accessibility services.
    Image(
        modifier = modifier,
        painter = painterResource(PaymentUtil.getPaymentImage(paymentType)),
        contentDescription = null,
    )
}
