/*
 * Shows the improper-parking report screen by getting its Hilt view model, resolving the localized
 * title, and passing both to the shared ReportIssueScreen composable.
 */
package pm.spin.report_issue.ui.improper_parking

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import pm.spin.report_issue.R
import pm.spin.report_issue.ui.common.ReportIssueScreen

@Composable
fun ImproperParkingScreen() {
    val model = hiltViewModel<ImproperParkingScreenViewModel>()
    val title = stringResource(R.string.report_issue_parking)
    ReportIssueScreen(title, model)
}
