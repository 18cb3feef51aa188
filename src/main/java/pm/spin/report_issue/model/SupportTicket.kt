/*
 * Holds one support ticket and turns it into the two arguments of SupportAPI.postIssue: a map of
 * text request bodies and a list of photo file parts.
 */
package pm.spin.report_issue.model

import android.net.Uri
import androidx.core.net.toFile
import kotlin.io.extension
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

data class SupportTicket(
    val kind: ReportIssueType,
    private val categories: List<String>,
    private val description: String,
    private val enteredLocation: String,
    private val lat: String,
    private val lng: String,
    private val vehicleId: String,
    private val photosUri: List<Uri>
) {

    fun getTicketRequestBody(): HashMap<String, RequestBody> {
        val map: HashMap<String, RequestBody> = HashMap()
        map["kind"] = kind.value.toRequestBody()
        map["description"] = description.toRequestBody()
        map["entered_location"] = enteredLocation.toRequestBody()
        map["lat"] = lat.toRequestBody()
        map["lng"] = lng.toRequestBody()
        // Categories are joined into a single comma-separated value. For example, ["brakes",
        // "light"] becomes "brakes,light", and an empty list becomes an empty string.
        map["categories"] = categories.joinToString(separator = ",").toRequestBody()
        map["vehicle_id"] = vehicleId.toRequestBody()
        return map
    }

    /**
     * Photos are converted in list order. uri.toFile accepts only file-scheme URIs and throws
     * IllegalArgumentException for any other scheme.
     */
    fun getPhotosMultiPartBody(): List<MultipartBody.Part> = photosUri.mapIndexed { idx, uri ->
        val file = uri.toFile()
        // Part names follow list position, so three photos become photo0, photo1 and photo2.
        val propertyName = "photo$idx"
        val fileName = file.absolutePath
        // The media type comes from the extension, so a.jpg gives image/jpg. A file without an
        // extension gives "image/", which toMediaTypeOrNull turns into null, so that part gets no
        // content type.
        val mediaType = "image/${file.extension}"
        val requestFile = file.asRequestBody(mediaType.toMediaTypeOrNull())
        MultipartBody.Part.createFormData(propertyName, fileName, requestFile)
    }
}
