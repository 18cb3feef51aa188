package pm.spin.spin_payments.ui.payments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pm.spin.spin_payments.R

// Label of the retry button
private val TryAgainButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.try_again))
}
