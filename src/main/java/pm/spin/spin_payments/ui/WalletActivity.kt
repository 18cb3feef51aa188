/*
 * Hosts a Compose wallet screen and reports payment changes to React Native as device events.
 * onCreate reads launch flags, starts collectors on the view model's token-refresh and auto-reload
 * flows, then asks the Adyen module whether Google Pay is usable and only in that callback loads
 * payment methods and sets the content. Card-add results come back through onActivityResult and
 * are handled by PaymentUtil. Back press and the navigation icon both exit through closeActivity,
 * which emits a closed event before finishing with RESULT_OK.
 */
package pm.spin.spin_payments.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.facebook.react.bridge.Arguments
import com.facebook.react.modules.core.DeviceEventManagerModule

import dagger.hilt.android.AndroidEntryPoint

import pm.spin.spin_core.network.ApiDomainManager
import pm.spin.spin_core.service.AnalyticsImpl
import pm.spin.spin_payments.PayPalLauncher
import pm.spin.spin_payments.PaymentUtil
import pm.spin.spin_payments.adyen.AdyenPaymentModule
import pm.spin.spin_payments.ui.wallet.WalletScreenViewModel

/**
 * Activity for adding payment method
 */
@AndroidEntryPoint
class WalletActivity : Hilt_WalletActivity() {
  private var analytics: AnalyticsImpl? = null

  /**
   * Assigned in onCreate before the Google Pay check. The screen's click lambdas read it, so it
   * must be set before the content exists, or access throws UninitializedPropertyAccessException.
   */
  lateinit var adyenPaymentModule: AdyenPaymentModule

  internal val viewModel: WalletScreenViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val extras = intent?.extras
    val baseUrl = ApiDomainManager.getApiDomain(this)

    // Missing extras default to false. These fields live in the companion, so each new instance
    // overwrites the values seen by every instance.
    autoReload = extras?.getBoolean(AUTO_RELOAD_KEY, false) ?: false
    goToPaymentList = extras?.getBoolean(GO_TO_PAYMENT_LIST_KEY, false) ?: false
    analytics = AnalyticsImpl(this)

    // launchWhenStarted suspends collection while the activity is below STARTED and cancels it on
    // destroy. Each emission sends onPaymentChanged with no payload.
    lifecycleScope.launchWhenStarted {
      viewModel.needTokenRefreshFlow
        .collect { sendRefreshTokenEvent() }
    }

    lifecycleScope.launchWhenStarted {
      // Each boolean is sent to JavaScript as the autoReload field of a map.
      viewModel.autoReloadFlow
        .collect { sendToggleAutoReloadEvent(it) }
    }

    adyenPaymentModule = AdyenPaymentModule(this)

    // Content is set only inside this callback, so nothing is shown until the module answers. The
    // flag is stored on the view model before payment methods are requested.
    adyenPaymentModule.canMakeGooglePayments { canUseGPay ->
      viewModel.canMakeGooglePayments = canUseGPay
      if (goToPaymentList) {
        logEvent("PaypalPaymentMethodAdded", canUseGPay)
      }
      viewModel.requestPaymentMethods()

      setContent {
        // Adding a card passes "scheme" and an explicit 0, while Google Pay top-up passes
        // "googlepay" and leaves the last argument at its default. Logged events reuse the
        // captured canUseGPay value.
        MainScreen(
            onNavigationIconClick = ::onNavigationIconClick,
            onAddPayPalClicked = { startPayPal(baseUrl) },
            onAddPaymentMethodClicked = { viewModel.startPayment(adyenPaymentModule, "scheme", "/api/v1/adyen/add_cards", baseUrl, 0) },
            onTopUpWithGPayClicked = { viewModel.startPayment(adyenPaymentModule, "googlepay", "api/v1/payments/top_up", baseUrl) },
            onPaymentSwiped = { paymentId -> viewModel.swipedPaymentId = paymentId },
            startWithPaymentsScreen = goToPaymentList,
            onLogEvent = {  eventName -> logEvent(eventName, canUseGPay) },
            walletScreenViewModel = viewModel
        )
      }
    }
  }

  private fun logEvent(eventName: String, canMakeGooglePayments: Boolean) {
    viewModel.logEvent(eventName, canMakeGooglePayments)
  }

  private fun sendToggleAutoReloadEvent(autoReload: Boolean) {
    val params = Arguments.createMap()
    params.putBoolean("autoReload", autoReload)

    // If there is no current React context, the safe-call chain drops the event silently.
    reactInstanceManager.currentReactContext
      ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      ?.emit("onAutoReloadChange", params)
  }

  private fun sendRefreshTokenEvent() {
    reactInstanceManager.currentReactContext
      ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      ?.emit("onPaymentChanged", null)
  }

  private fun sendWalletClosedEvent() {
    reactInstanceManager.currentReactContext
      ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      ?.emit("onWalletClosed", null)
  }

  override fun onBackPressed() {
    closeActivity()
  }

  private fun startPayPal(baseUrl: String) {
    PayPalLauncher.launchPayPal(this, baseUrl, viewModel.getAuthToken())
  }

  private fun onNavigationIconClick(navigated: Boolean) {
    // Only a false flag closes the activity; true leaves it open.
    if (!navigated) {
      closeActivity()
    }
  }

  private fun closeActivity() {
    sendWalletClosedEvent()
    setResult(Activity.RESULT_OK)
    finish()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The request code is not checked, so any OK result goes to PaymentUtil. Other result codes
    // are ignored and show nothing.
    if (resultCode == Activity.RESULT_OK) {
      PaymentUtil.processAdyenResult(
        data = data,
        onSuccess = { onCardAddedSuccess() },
        onError = { errorCode, message -> showPaymentError(errorCode, message) }
      )
    }
  }

  private fun onCardAddedSuccess() {
    // The refresh event is sent first, so JavaScript is told even when the activity then closes.
    sendRefreshTokenEvent()
    if (goToPaymentList) {
      closeActivity()
    } else {
      viewModel.downloadUserAccount()
      viewModel.requestPaymentMethods()
    }
  }

  private fun showPaymentError(errorCode: String, message: String) {
    // Only the message is shown; the error code is not displayed.
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
  }

  companion object {
    const val PAYPAL_ENABLED_KEY = "paypal_enabled"
    const val USER_ID_KEY = "user_id"
    const val AUTO_RELOAD_KEY = "auto_reload"
    const val BASE_URL_KEY = "base_url"
    private const val GO_TO_PAYMENT_LIST_KEY = "go_to_payment_list"
    private var autoReload = false
    private var goToPaymentList = false

    fun makeReactNativeIntent(
      context: Context, autoReload: Boolean, userId: String, goToPaymentList: Boolean): Intent {
      return makeIntent(context, autoReload, userId, goToPaymentList)
          .apply {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
    }

    fun makeIntent(
      context: Context, autoReload: Boolean, userId: String, goToPaymentList: Boolean): Intent {
      return Intent(context, WalletActivity::class.java)
          .apply {
            putExtra(AUTO_RELOAD_KEY, autoReload)
            putExtra(USER_ID_KEY, userId)
            putExtra(GO_TO_PAYMENT_LIST_KEY, goToPaymentList)
          }
    }
  }
}
