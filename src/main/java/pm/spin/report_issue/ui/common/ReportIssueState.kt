/*
 * Bundles three flags: action-button enablement and which inputs still need filling.
 */
package pm.spin.report_issue.ui.common

data class ReportIssueState(
    val isActionButtonEnabled: Boolean,
    val isLocationRequired: Boolean,
    val isDescriptionRequired: Boolean
)
