/*
 * Flags missing report inputs; validate passes only when both coordinates and the description are
 * non-empty.
 */
package pm.spin.report_issue.ui.common

import pm.spin.report_issue.model.ReportIssueType

data class RequiredFields(
    val lat: String?,
    val lon: String?,
    val description: String?,
    val kind: ReportIssueType
) {
    /**
     * A single blank coordinate, such as lon = "", already requires location.
     */
    fun isLocationRequired(): Boolean = lat.isNullOrEmpty() || lon.isNullOrEmpty()

    fun isDescriptionRequired(): Boolean = description.isNullOrEmpty()

    fun validate(): Boolean = !isLocationRequired() && !isDescriptionRequired()
}
