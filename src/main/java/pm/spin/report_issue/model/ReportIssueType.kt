/*
 * Lists the issue categories, each paired with the short string that SupportTicket sends as the
 * kind field.
 */
package pm.spin.report_issue.model

enum class ReportIssueType(val value: String) {
    DAMAGED_VEHICLE(value = "damaged"),
    IMPROPER_PARKING(value = "parking"),
    IMPROPER_RIDING(value = "improper_riding"),
    RIDE_ISSUE(value = "ride"),
    OTHER(value = "other")
}
