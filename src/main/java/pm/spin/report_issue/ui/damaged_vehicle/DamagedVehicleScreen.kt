/*
 * Shows the shared report-issue screen for damaged vehicles, with the damage subtitle and a
 * Hilt-provided view model.
 */
package pm.spin.report_issue.ui.damaged_vehicle

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import pm.spin.report_issue.R
import pm.spin.report_issue.ui.common.ReportIssueScreen

@Composable
fun DamagedVehicleScreen() {
    // The view model holds the screen's state and logic.
    val viewModel = hiltViewModel<DamagedVehicleScreenViewModel>()
    ReportIssueScreen(
        subtitle = stringResource(R.string.report_issue_damage),
        reportIssueViewModel = viewModel,
    )
}
