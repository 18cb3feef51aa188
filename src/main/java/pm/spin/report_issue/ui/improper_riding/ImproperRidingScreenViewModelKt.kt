/*
 * Defines the starting checklist for improper-riding reports: three issue options keyed by string
 * resource id, none selected.
 */
package pm.spin.report_issue.ui.improper_riding

import pm.spin.report_issue.R
import pm.spin.spin_core.usecase.ChecklistState

internal val issuesInitialState = ChecklistState(
    mapOf(
        R.string.report_issue_riding_on_sidewalk to false,
        R.string.report_issue_riding_indoors to false,
        R.string.report_issue_riding_in_the_middle_of_the_street to false
    )
)
