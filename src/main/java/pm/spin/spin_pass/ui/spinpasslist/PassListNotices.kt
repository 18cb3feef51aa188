/*
 * Shows two notices for the pass list screen. The first is an alert dialog whose dismissal is left
 * to the caller through one callback. The second is a centered message giving the region's
 * operating hours, read from PassListScreenState, which draws nothing while no region is set.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import pm.spin.compose.theme.Typography as typography
import pm.spin.spin_pass.R

@Composable
fun MonthlyUserDialog(onDismissRequested: () -> Unit) {
    // Tapping outside, pressing back and pressing the confirm button all call the same
    // onDismissRequested, so the caller decides when the dialog closes.
    AlertDialog(
        onDismissRequest = { onDismissRequested() },
        confirmButton = {
            Button(
                onClick = { onDismissRequested() }
            ) {

            }
        },
        title = {

        },
        text = {

        }
    )
}

@Composable
internal fun OutsideOperationHours(state: PassListScreenState) {
    // Without a region there are no hours to show, so the composable exits before emitting any UI.
    val region = state.region ?: return
    val startTime = region.startTime
    val endTime = region.endTime
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The full-size outer box lets this inner box sit in the middle of the screen, padded on
        // every side by SCREEN_PADDING_HORIZONTAL.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(SCREEN_PADDING_HORIZONTAL)
        ) {
            // The start and end times fill the string resource's format arguments in that order.
            Text(
                text = stringResource(R.string.spin_pass_operating_hours, startTime, endTime),
                modifier = Modifier.semantics(properties = OutsideOperationHoursSemantics),
                style = typography.subtitle1
            )
        }
    }
}
