package pm.spin.spin_payments.adyen

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Where and how AdyenPaymentModule talks to the app's payment service: the Adyen environment
 * ("TEST" or live), the service's base URL, extra headers for its URLs and the Adyen client key.
 * AppServiceConfigDataJsonAdapter reads and writes it.
 */
@JsonClass(generateAdapter = true)
data class AppServiceConfigData(
    val environment: String,
    @Json(name = "base_url")
    val baseUrl: String,
    val appUrlHeaders: Map<String, String>? = null,
    @Json(name = "client_key")
    val clientKey: String,
    @Json(name = "additional_http_headers")
    val additionalHttpHeaders: AdditionalHttpHeaders
)
