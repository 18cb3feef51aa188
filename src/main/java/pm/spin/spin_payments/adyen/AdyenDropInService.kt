/*
 * Answers drop-in's two service calls with blocking JSON POSTs to the app's service, and both
 * calls go through send. Each call reads the service config again from the string drop-in hands
 * back as additional data, so AdyenPaymentActivity must put CONFIG_KEY and DETAILS_KEY in that
 * bundle. postToService and ServiceResponse are shared with AdyenPaymentActivity for its
 * payment-methods request.
 */
package pm.spin.spin_payments.adyen

import com.adyen.checkout.dropin.service.DropInService
import com.adyen.checkout.dropin.service.DropInServiceResult
import com.squareup.moshi.Moshi
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import pm.spin.spin_payments.PAYMENT_DETAILS_URL

/**
 * Drop-in's link to the app's payment service: the payment goes to the endpoint named in the
 * payment details (with those details), 3DS and redirect results to PAYMENT_DETAILS_URL. A reply
 * with an action goes back to drop-in; any other reply ends it with the JSON that
 * PaymentUtil.processAdyenResult reads.
 */
class AdyenDropInService : DropInService() {

    override fun makePaymentsCall(paymentComponentJson: JSONObject): DropInServiceResult {
        // The endpoint key is taken out of the details, so it is used only for routing and never
        // sent in the body.
        val details = JSONObject(getAdditionalData()?.getString(AdyenPaymentActivity.DETAILS_KEY).orEmpty())
        val endpoint = details.remove(AdyenPaymentModule.ENDPOINT_KEY) as String
        // Component fields are copied only where details lacks that key, so on a duplicate the
        // details value wins, for example the "amount" set when the payment was started.
        paymentComponentJson.keys().forEach { if (!details.has(it)) details.put(it, paymentComponentJson.get(it)) }
        return send(endpoint, details)
    }

    override fun makeDetailsCall(actionComponentJson: JSONObject): DropInServiceResult =
        send(PAYMENT_DETAILS_URL, actionComponentJson)

    /**
     * The IOException and JSONException catches end drop-in with an error. These failures include
     * network failures, an unresolvable URL and unparseable response bodies.
     */
    private fun send(path: String, body: JSONObject): DropInServiceResult = try {
        val config = AdyenPaymentModule.configAdapter.fromJson(getAdditionalData()?.getString(AdyenPaymentActivity.CONFIG_KEY).orEmpty())!!
        val response = postToService(config, path, body)
        // A non-2xx reply is never parsed, so an error page that is not JSON still ends up in the
        // ERROR result.
        val json = if (response.isSuccessful) JSONObject(response.body) else null
        when {
            // Only the inner action object goes back, and drop-in then runs the 3DS or redirect
            // step, whose result arrives in makeDetailsCall.
            json?.has("action") == true -> DropInServiceResult.Action(json.getJSONObject("action").toString())
            json != null -> DropInServiceResult.Finished(JSONObject().put("resultType", "SUCCESS").put("message", json).toString())
            else -> DropInServiceResult.Finished(
                JSONObject().put("resultType", "ERROR").put("code", response.code.toString()).put("message", response.errorMessage).toString()
            )
        }
    } catch (e: IOException) {
        DropInServiceResult.Error(reason = e.message, dismissDropIn = true)
    } catch (e: JSONException) {
        DropInServiceResult.Error(reason = e.message, dismissDropIn = true)
    }
}

internal class ServiceResponse(val code: Int, val body: String) {
    /**
     * For example, 204 counts as success, while 302 and 0 do not.
     */
    val isSuccessful: Boolean get() = code in 200..299
    /**
     * A blank body gives the code instead, for example "HTTP 500".
     */
    val errorMessage: String get() = body.ifBlank { "HTTP $code" }
}

private val httpClient = OkHttpClient()

private val headersAdapter = AdditionalHttpHeadersJsonAdapter(Moshi.Builder().build())

/** POSTs [body] to [path] under the service's base URL, with the configured headers. Blocking. */
internal fun postToService(config: AppServiceConfigData, path: String, body: JSONObject): ServiceResponse {
    // Each key of the serialized additionalHttpHeaders becomes one request header.
    val headers = JSONObject(headersAdapter.toJson(config.additionalHttpHeaders))
    val request = Request.Builder()
        .url(config.baseUrl.toHttpUrl().resolve(path) ?: throw IOException("Bad payment URL: $path"))
        .post(body.toString().toRequestBody("application/json".toMediaType()))
        .apply {
            headers.keys().forEach { header(it, headers.getString(it)) }
            // OkHttp's header() replaces an earlier header of the same name, so appUrlHeaders
            // override additionalHttpHeaders.
            config.appUrlHeaders?.forEach { (name, value) -> header(name, value) }
        }
        .build()
    // use closes the response after the body has been read fully into a string, and a missing body
    // becomes "".
    httpClient.newCall(request).execute().use { return ServiceResponse(it.code, it.body?.string().orEmpty()) }
}
