/*
 * Contract for submitting one support ticket, suspending until it is posted.
 */
package pm.spin.report_issue.repository

import pm.spin.report_issue.model.SupportTicket

interface SupportRepository {
    suspend fun postIssue(supportTicket: SupportTicket)
}
