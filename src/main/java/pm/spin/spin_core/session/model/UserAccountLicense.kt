/*
 * Holds a license check result, and because every field is nullable, Moshi's generated adapter
 * gives null for any absent key.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserAccountLicense(
    @Json(name = "is_valid")
    val isValid: Boolean?,
    @Json(name = "processing")
    val isProcessing: Boolean?,
    @Json(name = "reject_reason")
    val rejectReason: String?
)
