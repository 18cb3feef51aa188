/*
 * Closed set of payment options, each pairing a drawable icon with a string label resource; being
 * sealed, Payment admits only the two objects declared here.
 */
package pm.spin.spin_payments.ui.payments

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import pm.spin.spin_payments.R

sealed class Payment(
    @DrawableRes val iconResourceId: Int,
    @StringRes val textResourceId: Int,
) {
    object AddPaypal : Payment(
        R.drawable.ic_paypal,
        R.string.add_paypal,
    )

    object AddCard : Payment(
        R.drawable.ic_card,
        R.string.access_add_card,
    )
}
