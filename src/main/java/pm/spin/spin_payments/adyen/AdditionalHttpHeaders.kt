/*
 * Describes the extra HTTP headers sent with requests: Moshi maps each property to its exact
 * header name, and any header left unset takes its default.
 */
package pm.spin.spin_payments.adyen

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdditionalHttpHeaders(
    @Json(name = "Authorization")
    var authorization: String = "",
    @Json(name = "Device-Platform")
    var devicePlatform: String = "android",
    @Json(name = "api-version")
    var apiVersion: String = "1.1",
    @Json(name = "X-SPIN-REQUEST-SOURCE")
    var xSpinRequestSource: String = "spin_mobile"
)
