/*
 * Posts a support ticket through the repository and exposes progress, last-attempt time and
 * outcome as one state flow. A submit is dropped while another is in flight or until more than ten
 * whole seconds have passed since the last attempt. When the post finishes, the outcome is
 * recorded, the in-progress flag is cleared and an analytics event is logged. Three seconds later
 * the outcome is cleared again.
 */
package pm.spin.report_issue.ui.common

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import pm.spin.report_issue.model.SupportTicket
import pm.spin.report_issue.repository.SupportRepository
import pm.spin.spin_core.service.Analytics

internal class SendReportUseCaseImpl(
    private val supportRepository: SupportRepository,
    private val analytics: Analytics
) : SendReportUseCase {

    private val stateFlow: MutableStateFlow<SendReportState> = MutableStateFlow(initialSendReportState)
    override val state: StateFlow<SendReportState> = stateFlow.asStateFlow()

    override fun onSubmitReport(coroutineScope: CoroutineScope, supportTicket: SupportTicket) {
        if (!eligibleToSendReport()) return
        // Both fields are set before launching, so a second call arriving before the post starts
        // is already rejected.
        emitReportInProgress(true)
        emitLastAttemptNow()
        coroutineScope.launch {
            // An exception from the post becomes a failed Result, so the in-progress flag is still
            // cleared afterwards.
            val result = runCatching { supportRepository.postIssue(supportTicket) }
            emitSendReportStatus(coroutineScope = coroutineScope, result = result)
            logEvent(supportTicket, result.isSuccess)
        }
    }

    private fun eligibleToSendReport(): Boolean {
        val inProgress = state.value.sendReportInProgress
        if (inProgress) return false

        // With no earlier attempt the check passes; an attempt 10.9 s ago counts as 10 seconds,
        // which is not above 10, so it is refused.
        return secondsSinceLastAttempt()?.let { it > 10L } ?: true
    }

    private fun secondsSinceLastAttempt(): Long? {
        val lastAttemptState = state.value.lastAttempt ?: return null
        val current = Date()

        // Integer division drops the leftover milliseconds.
        return (current.time - lastAttemptState.time) / 1000
    }

    private fun logEvent(supportTicket: SupportTicket, success: Boolean) {
        analytics.logEvent(
            if (success) "IssueSubmitted" else "ReportIssueUploadFailed",
            JSONObject().apply {
                put("IssueReported", supportTicket.kind.value)
            }
        )
    }

    /**
     * Every emit copies the current value, so fields set by earlier steps are kept.
     */
    private fun emitSendReportStatus(coroutineScope: CoroutineScope, result: Result<*>) {
        stateFlow.tryEmit(
            state.value.copy(sendReportSucceed = result.isSuccess)
        )
        emitReportInProgress(false)
        resetReportStatusMessage(coroutineScope)
    }

    private fun resetReportStatusMessage(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            // The outcome stays set for three seconds before it is reset to null.
            delay(3000)
            stateFlow.tryEmit(
                state.value.copy(sendReportSucceed = null)
            )
        }
    }

    private fun emitReportInProgress(value: Boolean) {
        stateFlow.tryEmit(
            state.value.copy(sendReportInProgress = value)
        )
    }

    private fun emitLastAttemptNow() = emitLastAttempt(Date())

    private fun emitLastAttempt(value: Date) {
        stateFlow.tryEmit(
            state.value.copy(lastAttempt = value)
        )
    }
}
