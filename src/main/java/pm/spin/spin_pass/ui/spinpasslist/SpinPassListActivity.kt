/*
 * Runs the pass purchase screen. onCreate asks the Adyen module whether Google Pay is available
 * and passes the answer to the view model. Only after that does it set the Compose content, whose
 * callbacks lead back to methods here. A purchase goes either to Google Pay through the view model
 * or to a plain JSON request carrying the pass slug. Results that come back through
 * onActivityResult either reload payment methods or are read as Adyen results that set the
 * purchase status.
 */
package pm.spin.spin_pass.ui.spinpasslist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.facebook.react.modules.core.DeviceEventManagerModule
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject
import pm.spin.spin_core.network.ApiDomainManager
import pm.spin.spin_payments.PaymentUtil
import pm.spin.spin_payments.adyen.AdyenPaymentModule
import pm.spin.spin_payments.ui.WalletActivity
import pm.spin.spin_pass.ui.SpinPassScreen

@AndroidEntryPoint
class SpinPassListActivity : Hilt_SpinPassListActivity() {

    private val passListScreenViewModel: PassListScreenViewModel by viewModels()

    private lateinit var adyenPaymentModule: AdyenPaymentModule

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adyenPaymentModule = AdyenPaymentModule(this)
        // The content is set inside this callback, so the screen stays empty until the Google Pay
        // check answers.
        adyenPaymentModule.canMakeGooglePayments { googlePayIsEnabled ->
            passListScreenViewModel.setupPaymentMethods(googlePayIsEnabled)
            setContent {
                SpinPassScreen(
                    onNavigationIconClick = ::onNavigationIconClick,
                    onChangePayment = ::openPaymentsScreen,
                    onPurchaseButtonClicked = ::requestSpinPassPurchase,
                    onSpinPassPurchased = ::sendSpinPassPurchasedEvent,
                    onPurchaseFinishDialogDismissed = ::finishActivity,
                    model = passListScreenViewModel,
                )
            }
        }
    }

    private fun sendSpinPassPurchasedEvent() {
        // If no React context is live, the let block is skipped and no event is emitted.
        reactInstanceManager.currentReactContext?.let {
            val reactEmitter =
                it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            reactEmitter?.emit("spinPassPurchased", null);
        }
    }

    private fun finishActivity() {
        // The purchase status is cleared before the activity closes.
        passListScreenViewModel.resetPurchaseStatus()
        finish()
    }

    private fun requestSpinPassPurchase(
        passRateId: String,
        passRateSlug: String,
        passRatePrice: Int,
        autoRenew: Boolean
    ) {
        // This reads a snapshot of the current state. Its isGooglePayDefault flag picks the
        // payment route for this one click.
        val state = passListScreenViewModel.state.value
        if (state.isGooglePayDefault) {
            val apiDomain = ApiDomainManager.getApiDomain(this)
            passListScreenViewModel.startGooglePayment(
                adyenPaymentModule = adyenPaymentModule,
                passRateId = passRateId,
                paymentMethod = "googlepay",
                endpoint = "/api/v1/spin_passes",
                baseUrl = apiDomain,
                amount = passRatePrice,
            )
        } else {
            // The non-Google route sends only the slug as pass_type in the body. The pass id and
            // autoRenew are passed alongside it.
            val requestBody = JSONObject()
            requestBody.put("pass_type", passRateSlug)
            passListScreenViewModel.requestSpinPassPurchase(passRateId, requestBody, autoRenew)
        }
    }

    private fun openPaymentsScreen() {
        startActivityForResult(
            WalletActivity.makeIntent(
                this,
                autoReload = false,
                userId = "",
                goToPaymentList = true,
            ),
            CHANGE_PAYMENT_METHOD_REQUEST_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code, so the status is left
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHANGE_PAYMENT_METHOD_REQUEST_CODE) {
                passListScreenViewModel.reloadPaymentMethods()
            } else {
                // Any other request is treated as the Adyen payment result
                passListScreenViewModel.updatePurchaseStatus(PurchaseSpinPassStatus.Purchasing)
                // The status goes to Purchasing first. The onSuccess callback then moves it to
                // Purchased, and onError moves it to Error with the message.
                PaymentUtil.processAdyenResult(data,
                    onSuccess = { onPurchaseWithGoogleSuccess() },
                    onError = { errorCode, message -> showPaymentError(errorCode, message) })
            }
        }
    }

    private fun showPaymentError(errorCode: String, message: String) {
        passListScreenViewModel.updatePurchaseStatus(PurchaseSpinPassStatus.Error(message))
    }

    private fun onPurchaseWithGoogleSuccess() {
        passListScreenViewModel.updatePurchaseStatus(PurchaseSpinPassStatus.Purchased)
    }

    private fun onNavigationIconClick(useNavigationIcon: Boolean) {
        // When useNavigationIcon is true the click does nothing here. Only false closes the
        // activity.
        if (useNavigationIcon) return
        finish()
    }

    companion object {
        const val IS_ACTIVE_MONTHLY_USER_KEY = "is_active_monthly_user"
        private const val PRE_SELECTED_RATE_KEY = "pre_selected_rate"
        /**
         * onActivityResult uses this code to tell a return from the wallet screen apart from a
         * payment result.
         */
        private const val CHANGE_PAYMENT_METHOD_REQUEST_CODE = 2000

        fun makeIntent(context: Context, isActiveMonthlyUser: Boolean, preSelectedRate: String?) =
            Intent(context, SpinPassListActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a Context that is not
                // an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(IS_ACTIVE_MONTHLY_USER_KEY, isActiveMonthlyUser)
                // preSelectedRate may be null, in which case a null String extra is stored.
                putExtra(PRE_SELECTED_RATE_KEY, preSelectedRate)
            }
    }
}
