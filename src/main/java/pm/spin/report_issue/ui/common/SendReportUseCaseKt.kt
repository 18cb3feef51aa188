/*
 * Holds the starting state from which the use case's flow begins.
 */
package pm.spin.report_issue.ui.common

internal val initialSendReportState = SendReportState(false, null, null)
