/*
 * Holds an error message decoded from JSON; the message may be null.
 */
package pm.spin.models.error

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    val error: String?
)
