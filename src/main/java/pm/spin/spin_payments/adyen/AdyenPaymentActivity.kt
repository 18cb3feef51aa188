/*
 * Runs one Adyen payment inside its own activity. It loads the available payment methods from the
 * service off the main thread and keeps only the requested type. It then configures drop-in with
 * AdyenDropInService and starts it. The JSON strings passed in through makeIntent travel on to
 * AdyenDropInService as drop-in additional data under CONFIG_KEY and DETAILS_KEY. Every finishing
 * path goes through the launcher callback or finishWith, so the caller always receives a result.
 */
package pm.spin.spin_payments.adyen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.adyen.checkout.card.CardConfiguration
import com.adyen.checkout.components.base.AddressVisibility
import com.adyen.checkout.components.model.PaymentMethodsApiResponse
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.core.api.Environment
import com.adyen.checkout.core.exception.CheckoutException
import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.DropInCallback
import com.adyen.checkout.dropin.DropInConfiguration
import com.adyen.checkout.dropin.DropInResult
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pm.spin.spin_payments.GET_ADYEN_PAYMENT_METHODS_URL

/**
 * Started for a result by AdyenPaymentModule.showPayment: loads the Adyen payment methods from the
 * service, runs Adyen's drop-in for the one asked for, and hands drop-in's outcome back as the
 * extras the caller reads.
 */
class AdyenPaymentActivity : ComponentActivity() {

    /**
     * The launcher is registered when the activity is constructed, before onCreate runs, so a
     * drop-in started earlier can still deliver its result after the activity is recreated.
     */
    private val dropInLauncher = DropIn.registerForDropInResult(this, object : DropInCallback {
        override fun onDropInResult(dropInResult: DropInResult?) {
            // A null result and any other result type are treated as the user leaving, and produce
            // RESULT_CANCELED with no extras.
            when (dropInResult) {
                is DropInResult.Finished -> finishWith(AdyenPaymentModule.RESULT_ADD_PAYMENT, dropInResult.result)
                is DropInResult.Error -> finishWith(AdyenPaymentModule.RESULT_ADD_PAYMENT_ERROR, dropInResult.reason ?: "Unknown error")
                else -> {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation drop-in is already running and its result still comes here.
        if (savedInstanceState != null) return
        val paymentMethod = intent.getStringExtra(PAYMENT_METHOD_KEY).orEmpty()
        val configJson = intent.getStringExtra(CONFIG_KEY).orEmpty()
        val detailsJson = intent.getStringExtra(DETAILS_KEY).orEmpty()
        val config = AdyenPaymentModule.configAdapter.fromJson(configJson)!!
        val componentData = JSONObject(intent.getStringExtra(COMPONENT_DATA_KEY).orEmpty())
        // The amount object comes from the details map built by createPaymentDetailsMap, whose
        // value is in minor units and is 0 when a card is only being added.
        val amountJson = JSONObject(detailsJson).getJSONObject("amount")
        val amount = Amount().apply {
            value = amountJson.getInt("value")
            currency = amountJson.getString("currency")
        }
        // lifecycleScope cancels this work if the activity is destroyed before the methods arrive.
        lifecycleScope.launch {
            val request = JSONObject(requestAdapter.toJson(PaymentMethodsRequest(amount.value)))
            val response = try {
                // postToService blocks, so the call runs on the IO dispatcher and not on the main
                // thread.
                withContext(Dispatchers.IO) { postToService(config, GET_ADYEN_PAYMENT_METHODS_URL, request) }
            } catch (e: IOException) {
                // A network failure becomes code 0, so it takes the error branch below with the
                // exception message, or "HTTP 0" when that message is blank.
                ServiceResponse(0, e.message.orEmpty())
            }
            if (!response.isSuccessful) {
                finishWith(AdyenPaymentModule.RESULT_ADD_PAYMENT_ERROR, response.errorMessage)
                return@launch
            }
            // Only the method asked for is offered; stored methods are not paid with here.
            val methods = PaymentMethodsApiResponse.SERIALIZER.deserialize(JSONObject(response.body)).apply {
                // Only methods whose type equals the requested one are kept, for example "scheme"
                // or "googlepay". With skip-list set, a single match opens directly.
                paymentMethods = paymentMethods.orEmpty().filter { it.type == paymentMethod }
                storedPaymentMethods = emptyList()
            }
            try {
                // Any environment other than a case-insensitive "test" is treated as live and uses
                // the EUROPE endpoint.
                val environment = if (AdyenPaymentModule.isTest(config.environment)) Environment.TEST else Environment.EUROPE
                // zipCodeRequired comes from the component data map; when it is absent, no postal
                // code is asked for.
                val addressVisibility = if (componentData.optBoolean("zipCodeRequired")) AddressVisibility.POSTAL_CODE
                    else AddressVisibility.NONE
                val dropInConfiguration = DropInConfiguration.Builder(this@AdyenPaymentActivity, AdyenDropInService::class.java, config.clientKey)
                    .setEnvironment(environment)
                    .setSkipListWhenSinglePaymentMethod(true)
                    .addCardConfiguration(
                        CardConfiguration.Builder(this@AdyenPaymentActivity, config.clientKey)
                            .setEnvironment(environment)
                            .setAddressVisibility(addressVisibility)
                            .build()
                    )
                    .addGooglePayConfiguration(
                        GooglePayConfiguration.Builder(this@AdyenPaymentActivity, config.clientKey)
                            .setEnvironment(environment)
                            .setMerchantAccount(componentData.optString("merchantAccount"))
                            .apply { if (amount.value > 0) setAmount(amount) }
                            .build()
                    )
                    .setAdditionalDataForDropInService(bundleOf(CONFIG_KEY to configJson, DETAILS_KEY to detailsJson))
                    .apply { if (amount.value > 0) setAmount(amount) }
                    .build()
                DropIn.startPayment(this@AdyenPaymentActivity, dropInLauncher, methods, dropInConfiguration)
            } catch (e: CheckoutException) {
                // e.g. a client key that does not fit the environment
                finishWith(AdyenPaymentModule.RESULT_ADD_PAYMENT_ERROR, e.message ?: "Unknown error")
            }
        }
    }

    /**
     * The activity result code is RESULT_OK even for errors, so the caller tells success from
     * failure only by which extra key is present.
     */
    private fun finishWith(key: String, value: String) {
        setResult(RESULT_OK, Intent().putExtra(key, value))
        finish()
    }

    /**
     * CONFIG_KEY and DETAILS_KEY are internal because AdyenDropInService uses them to read the
     * additional data.
     */
    companion object {
        internal const val CONFIG_KEY = "config"
        internal const val DETAILS_KEY = "payment_details"
        private const val PAYMENT_METHOD_KEY = "payment_method"
        private const val COMPONENT_DATA_KEY = "component_data"

        /**
         * The Kotlin reflection factory lets Moshi serialize PaymentMethodsRequest without a
         * generated adapter.
         */
        private val requestAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(PaymentMethodsRequest::class.java)

        /**
         * Called by AdyenPaymentModule.showPayment, which passes the config as JSON and the two
         * maps as JSON object strings.
         */
        fun makeIntent(context: Context, paymentMethod: String, configJson: String, componentDataJson: String, detailsJson: String): Intent =
            Intent(context, AdyenPaymentActivity::class.java)
                .putExtra(PAYMENT_METHOD_KEY, paymentMethod)
                .putExtra(CONFIG_KEY, configJson)
                .putExtra(COMPONENT_DATA_KEY, componentDataJson)
                .putExtra(DETAILS_KEY, detailsJson)
    }
}
