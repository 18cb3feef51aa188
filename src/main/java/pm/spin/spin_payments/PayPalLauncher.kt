package pm.spin.spin_payments

import android.content.Context
import android.content.Intent
import android.net.Uri

import java.net.URI

/**
 * Object to launch the PayPal Web View
 */
object PayPalLauncher {
    /**
     * Appended with appendEncodedPath, so the slash stays a path separator and is not escaped.
     */
    private const val PAYPAL_WEB_VIEW_PATH = "adyen/paypal_webview"
    /**
     * App deep link sent as return_url, so the web page can hand control back to the app.
     */
    private const val PAYPAL_REDIRECT_URL = "pm.spin://addPaymentNative"

    /**
     * Launches the Spin PayPal WebPage to add a PayPal as a paymentMethod
     * @param context from the activity or fragment
     * @param baseUrl is the environment where the payment method is added, e.g. production or staging
     * @param authToken can be the user token or a anonymous token in case there is no authenticated user
     */
    fun launchPayPal(context: Context, baseUrl: String, authToken: String) {
        val payPalUrl: Uri = createPayPalUrl(baseUrl, authToken)
        // The URL is opened by whatever app handles ACTION_VIEW for it, normally a browser.
        context.startActivity(Intent(Intent.ACTION_VIEW, payPalUrl))
    }

    /**
     * Creates the PayPal Url
     * @param baseRiteUrl is the environment where the payment method is added, e.g. production or staging
     * @param authToken can be the user token or a anonymous token in case there is no authenticated user
     * @return [Uri] of the paypal url to create a payment method
     */
    @Suppress("DEPRECATION")
    private fun createPayPalUrl(baseRiteUrl: String, authToken: String): Uri {
        // appendQueryParameter encodes it once
        val returnUrl = PAYPAL_REDIRECT_URL
        val baseUrl = URI(baseRiteUrl)
        return Uri.parse(
                "${baseUrl.scheme}://paypal-${baseUrl.host}"
        ).buildUpon()
                .appendEncodedPath(PAYPAL_WEB_VIEW_PATH)
                .appendQueryParameter("auth_token", authToken)
                .appendQueryParameter("return_url", returnUrl)
                .build()
    }
}
