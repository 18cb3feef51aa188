/*
 * Defines the starting checklist for improper-parking reports: four issue options keyed by string
 * resource id, all unchecked.
 */
package pm.spin.report_issue.ui.improper_parking

import pm.spin.report_issue.R
import pm.spin.spin_core.usecase.ChecklistState

internal val issuesInitialState = ChecklistState(
    mapOf(
        R.string.report_issue_improperly_irresponsibly_parked to false,
        R.string.report_issue_blocking_entrance_exit_path to false,
        R.string.report_issue_hasnt_moved_in_a_few_days to false,
        R.string.report_issue_other to false,
    )
)
