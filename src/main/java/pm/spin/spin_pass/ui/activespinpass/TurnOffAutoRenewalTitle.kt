/*
 * Renders the localized turn-off-auto-renewal title as bold, centered 20sp black text.
 */
package pm.spin.spin_pass.ui.activespinpass

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import pm.spin.spin_pass.R

/**
 * This is a plain composable lambda with no RowScope receiver, and its black color is fixed rather
 * than read from the theme, so it stays black under dark themes.
 */
internal val TurnOffAutoRenewalTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.spin_pass_title_turn_off_auto_renewal),
        color = Color.Black,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
}
