/*
 * Shows the shared report-issue screen with the other-issue subtitle, backed by an
 * OtherScreenViewModel that Hilt supplies.
 */
package pm.spin.report_issue.ui.other

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import pm.spin.report_issue.R
import pm.spin.report_issue.ui.common.ReportIssueScreen

@Composable
fun OtherScreen() {
    // Only the subtitle and view model differ from the ride-issue screen.
    ReportIssueScreen(
        subtitle = stringResource(R.string.report_issue_other),
        reportIssueViewModel = hiltViewModel<OtherScreenViewModel>()
    )
}
