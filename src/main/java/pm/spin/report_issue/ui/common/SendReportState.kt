/*
 * Holds a report send's progress flag, nullable success result and last attempt time.
 */
package pm.spin.report_issue.ui.common

import java.util.Date

data class SendReportState(
    val sendReportInProgress: Boolean,
    val sendReportSucceed: Boolean?,
    val lastAttempt: Date?
)
