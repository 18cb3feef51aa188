/*
 * Backs the report-issue menu. It logs a screen-view event when created and exposes the fixed list
 * of issues from ISSUES.
 */
package pm.spin.report_issue.ui.home

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import pm.spin.spin_core.service.Analytics

@HiltViewModel
class HomeScreenViewModel @Inject constructor(
    private val analytics: Analytics,
) : ViewModel() {

    init {
        analytics.logEvent("ViewReportIssueMenuScreen", null)
    }

    val issues: List<Issue> get() = ISSUES

}
