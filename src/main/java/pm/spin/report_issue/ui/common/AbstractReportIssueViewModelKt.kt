/*
 * Default screen state: action button disabled, location and description both required.
 */
package pm.spin.report_issue.ui.common

internal val initialState = ReportIssueState(
    isActionButtonEnabled = false,
    isLocationRequired = true,
    isDescriptionRequired = true
)
