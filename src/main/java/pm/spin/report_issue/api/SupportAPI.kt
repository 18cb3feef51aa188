/*
 * Declares the multipart Retrofit POST that creates a support ticket. It sends text fields as a
 * part map and photos as file parts, and returns nothing on success.
 */
package pm.spin.report_issue.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface SupportAPI {
    @Multipart
    @POST("/api/v3/support_tickets")
    suspend fun postIssue(
        @PartMap params: HashMap<String, RequestBody>,
        @Part files: List<MultipartBody.Part>
    )
}
