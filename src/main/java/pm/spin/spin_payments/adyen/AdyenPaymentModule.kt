package pm.spin.spin_payments.adyen

import android.app.Activity
import com.adyen.checkout.dropin.DropIn
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.squareup.moshi.Moshi
import org.json.JSONObject
import pm.spin.spin_payments.PURCHASE_SPIN_PASS_WITH_GOOGLE_PAY
import unnamed.SpinEnvVars

/**
 * Runs Adyen payments for [activity]: adding a card ("scheme"), paying with Google Pay
 * ("googlepay"). [showPayment] starts [AdyenPaymentActivity] for a result; the activity's
 * onActivityResult then gets RESULT_OK with the extra [RESULT_ADD_PAYMENT] (the result JSON read by
 * PaymentUtil.processAdyenResult) or [RESULT_ADD_PAYMENT_ERROR], or RESULT_CANCELED if the user
 * left. Call [initialize] before [showPayment].
 */
class AdyenPaymentModule(private val activity: Activity) {

    private var config: AppServiceConfigData? = null

    /** Tells [callback] (on the main thread) whether this device can pay with Google Pay. */
    fun canMakeGooglePayments(callback: (Boolean) -> Unit) {
        val environment = if (isTest(SpinEnvVars.ADYEN_PAY_MODE)) WalletConstants.ENVIRONMENT_TEST
            else WalletConstants.ENVIRONMENT_PRODUCTION
        Wallet.getPaymentsClient(activity, Wallet.WalletOptions.Builder().setEnvironment(environment).build())
            .isReadyToPay(IsReadyToPayRequest.fromJson(GOOGLE_PAY_READY_REQUEST))
            .addOnCompleteListener { task -> callback(task.isSuccessful && task.result == true) }
    }

    fun initialize(appServiceConfigData: AppServiceConfigData) {
        config = appServiceConfigData
    }

    /** What the payment screen needs: the Adyen merchant account and whether a postal code is asked. */
    fun createComponentDataMap(
        adyenPublicKey: String,
        adyenMerchantAccount: String,
        isZipCodeRequired: Boolean,
        paymentIntentsEnabled: Boolean
    ): Map<String, Any> = mapOf(
        "publicKey" to adyenPublicKey,
        "merchantAccount" to adyenMerchantAccount,
        "zipCodeRequired" to isZipCodeRequired,
        "paymentIntentsEnabled" to paymentIntentsEnabled
    )

    /**
     * What is sent with the payment to [endpoint] of the service; [amount] is in minor units
     * (0 when a card is only added).
     */
    fun createPaymentDetailsMap(amount: Int, currency: String, regionId: Int, endpoint: String): Map<String, Any> =
        mapOf(
            "amount" to mapOf("value" to amount, "currency" to currency),
            "region_id" to regionId,
            ENDPOINT_KEY to endpoint
        )

    /** The details of a Spin Pass purchase, sent with the payment to PURCHASE_SPIN_PASS_WITH_GOOGLE_PAY. */
    fun createPurchaseSpinPassMap(
        amount: Int,
        currency: String,
        regionId: Int,
        brand: String,
        passRateId: String,
        latitude: Double,
        longitude: Double
    ): Map<String, Any> = createPaymentDetailsMap(amount, currency, regionId, PURCHASE_SPIN_PASS_WITH_GOOGLE_PAY) + mapOf(
        "brand" to brand,
        "pass_rate_id" to passRateId,
        "lat" to latitude,
        "lng" to longitude
    )

    /**
     * Starts the Adyen flow for [paymentMethod] ("scheme" or "googlepay") with the maps made above.
     */
    fun showPayment(paymentMethod: String, componentDataMap: Map<String, Any>, additionalDataMap: Map<String, Any>) {
        val configData = checkNotNull(config) { "AdyenPaymentModule.initialize was not called" }
        val intent = AdyenPaymentActivity.makeIntent(
            activity,
            paymentMethod,
            configAdapter.toJson(configData),
            JSONObject(componentDataMap).toString(),
            JSONObject(additionalDataMap).toString()
        )
        activity.startActivityForResult(intent, DropIn.DROP_IN_REQUEST_CODE)
    }

    companion object {
        const val RESULT_ADD_PAYMENT = "add_payment"
        const val RESULT_ADD_PAYMENT_ERROR = "add_payment_error"
        internal const val ENDPOINT_KEY = "endpoint"

        internal val configAdapter = AppServiceConfigDataJsonAdapter(Moshi.Builder().build())

        internal fun isTest(environment: String) = environment.equals("test", ignoreCase = true)

        private const val GOOGLE_PAY_READY_REQUEST = """{"apiVersion":2,"apiVersionMinor":0,
            "allowedPaymentMethods":[{"type":"CARD","parameters":{
            "allowedAuthMethods":["PAN_ONLY","CRYPTOGRAM_3DS"],
            "allowedCardNetworks":["AMEX","MASTERCARD","VISA"]}}]}"""
    }
}
