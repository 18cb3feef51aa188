/*
 * Holds the starting checklist for the damaged-vehicle report. Each vehicle part's string resource
 * ID maps to whether it is ticked.
 */
@file:JvmName("DamagedVehicleScreenViewModelKt")

package pm.spin.report_issue.ui.damaged_vehicle

import pm.spin.report_issue.R
import pm.spin.spin_core.usecase.ChecklistState

/**
 * Every entry starts false, so nothing is preselected. mapOf keeps insertion order, so iteration
 * follows this list, ending with Other.
 */
internal val issuesInitialState =
    ChecklistState(
        mapOf(
            R.string.report_issue_brakes to false,
            R.string.report_issue_pedal to false,
            R.string.report_issue_battery to false,
            R.string.report_issue_wheel to false,
            R.string.report_issue_throttle to false,
            R.string.report_issue_lights to false,
            R.string.report_issue_bell to false,
            R.string.report_issue_handlebars to false,
            R.string.report_issue_kickstand to false,
            R.string.report_issue_other to false,
        )
    )
