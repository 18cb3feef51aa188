/*
 * Shows the shared report-issue screen with the ride-issue subtitle, backed by a
 * RideIssueScreenViewModel that Hilt supplies.
 */
package pm.spin.report_issue.ui.ride_issue

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import pm.spin.report_issue.R
import pm.spin.report_issue.ui.common.ReportIssueScreen

@Composable
fun RideIssueScreen() {
    // Only the subtitle and view model differ from the other-issue screen.
    ReportIssueScreen(
        subtitle = stringResource(R.string.report_issue_ride),
        reportIssueViewModel = hiltViewModel<RideIssueScreenViewModel>()
    )
}
