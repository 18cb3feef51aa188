/*
 * Implements the repository by turning the ticket into a request body and a multipart photo body,
 * then passing both to the support API in a single suspending call.
 */
package pm.spin.report_issue.repository

import pm.spin.report_issue.api.SupportAPI
import pm.spin.report_issue.model.SupportTicket

class SupportRepositoryImpl(
    private val supportAPI: SupportAPI
) : SupportRepository {
    override suspend fun postIssue(supportTicket: SupportTicket) {
        val ticketRequestBody = supportTicket.getTicketRequestBody()
        val photosMultiPartBody = supportTicket.getPhotosMultiPartBody()

        // Any exception thrown by the API call is not caught here, so it reaches the caller of
        // postIssue.
        supportAPI.postIssue(ticketRequestBody, photosMultiPartBody)
    }
}
