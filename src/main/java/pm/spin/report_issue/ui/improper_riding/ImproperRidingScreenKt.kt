/*
 * Shows the improper-riding report screen by getting its Hilt view model, resolving the localized
 * title, and passing both to the shared ReportIssueScreen composable.
 */
package pm.spin.report_issue.ui.improper_riding

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import pm.spin.report_issue.R
import pm.spin.report_issue.ui.common.ReportIssueScreen

@Composable
fun ImproperRidingScreen() {
    val model = hiltViewModel<ImproperRidingScreenViewModel>()
    val title = stringResource(R.string.report_issue_improper_riding)
    ReportIssueScreen(title, model)
}
