/*
 * Sends a support ticket in a caller-supplied coroutine scope, exposing progress and outcome as an
 * observable SendReportState flow.
 */
package pm.spin.report_issue.ui.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import pm.spin.report_issue.model.SupportTicket

interface SendReportUseCase {
    val state: StateFlow<SendReportState>
    fun onSubmitReport(coroutineScope: CoroutineScope, supportTicket: SupportTicket)
}
