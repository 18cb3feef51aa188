/*
 * Exposes native Android features to React Native JavaScript: storing session tokens, switching
 * the API domain, opening native screens, forwarding analytics and answering A/B test queries. The
 * session manager, analytics and A/B testing services are injected once through the constructor
 * and shared by every bridge call. Each navigation method builds an Intent from the target
 * screen's factory and starts it on the React application context. Errors in domain switching go
 * back through callbacks, while analytics conversion errors are caught and not reported.
 */
package pm.spin

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.sudoplz.reactnativeamplitudeanalytics.RNAmplitudeSDK

import pm.spin.spin_access.SpinAccessWelcomeActivity
import pm.spin.spin_core.network.ApiDomainManager
import pm.spin.spin_core.service.ABTesting
import pm.spin.spin_core.service.Analytics
import pm.spin.spin_core.session.SessionManager
import pm.spin.spin_pass.ui.activespinpass.ActiveSpinPassActivity
import pm.spin.spin_pass.ui.spinpasslist.SpinPassListActivity
import pm.spin.spin_payments.ui.WalletActivity
import pm.spin.views.freerides.FreeRidesActivity
import pm.spin.views.ridehistory.RideHistoryActivity
import pm.spin.views.webview.WebViewActivity

/**
 * SpinNativePackage builds this module and passes in the services it holds.
 */
class SpinNativeModules(
    private val reactContext: ReactApplicationContext,
    private val sessionManager: SessionManager,
    private val analytics: Analytics,
    private val abTesting: ABTesting,
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript finds the module by this name in NativeModules, so renaming it breaks every JS
     * caller.
     */
    override fun getName(): String = "SpinNativeModules"

    @ReactMethod
    fun setAuthToken(token: ReadableMap?) {
        // The takeIf guards getString against an absent key, so a null map and a missing key both
        // yield null.
        val jwt: String? = token?.takeIf { it.hasKey("jwt") }?.getString("jwt")
        val refreshToken: String? = token?.takeIf { it.hasKey("refreshToken") }?.getString("refreshToken")

        // Tokens are stored only as a pair: for example, {jwt: "a"} with no refreshToken clears
        // the whole session instead of keeping half of it.
        if (jwt == null || refreshToken == null) {
            sessionManager.clear()
        } else {
            sessionManager.authToken = jwt
            sessionManager.refreshToken = refreshToken
        }
    }

    @ReactMethod
    fun goToTripsHistoryView(jwt: String, refreshToken: String, baseURL: String) {
        val intent = RideHistoryActivity.makeIntent(reactContext, jwt, refreshToken)
        reactContext.startActivity(intent)
    }

    @ReactMethod
    fun setApiDomain(apiDomain: String, error: Callback, success: Callback) {
        val context = reactContext.applicationContext
        val currentDomain = ApiDomainManager.getApiDomain(context)

        // If the requested domain is already stored, success is reported with that domain and no
        // write happens.
        if (currentDomain == apiDomain) return success.invoke(apiDomain)

        // runCatching catches any exception from storing the domain, so the failure is reported to
        // JS instead of crashing the bridge call.
        val result = runCatching {
            ApiDomainManager.setApiDomain(context, apiDomain)
        }

        // The error callback gets no arguments, while the success callback gets the newly set
        // domain.
        if (result.isFailure) error.invoke()
        else success.invoke(apiDomain)
    }

    @ReactMethod
    fun goToReportIssueView(authToken: String, refreshToken: String, apiDomain: String) {
        val intent = pm.spin.report_issue.MainActivity.makeIntent(reactContext)
        reactContext.startActivity(intent)
    }

    @ReactMethod
    fun goToRequestHelmetView() {
        val intent = WebViewActivity.makeRequestHelmetIntent(reactContext)
        reactContext.startActivity(intent)
    }

    @ReactMethod
    fun goToPromoCodesView(jwt: String, refreshToken: String, baseURL: String, promoCode: String, region: Int) {
        val intent = FreeRidesActivity.makeIntent(reactContext, jwt, refreshToken, promoCode, baseURL, region)
        reactContext.startActivity(intent)
    }

    @ReactMethod
    fun goToSafetyIssueView(safetyURL: String) {
        val intent = WebViewActivity.makeSafetyIssueIntent(reactContext, safetyURL)
        reactContext.startActivity(intent)
    }

    @ReactMethod
    fun sendBroadcastCardAdded() {
        // This is a local broadcast, so it stays in the app process and reaches only receivers
        // registered for the "CARDADDED" action.
        LocalBroadcastManager.getInstance(reactContext)
            .sendBroadcast(Intent("CARDADDED"))
    }

    @ReactMethod
    fun goToWalletView(jwt: String, autoReload: Boolean, userId: String, goToPaymentList: Boolean) {
        val intent = WalletActivity.makeReactNativeIntent(reactContext, autoReload, userId, goToPaymentList,)
        reactContext.startActivity(intent)
    }

    @ReactMethod
    fun goToSpinAccessView(jwt: String, countryCode: String, spinAccessStatus: String, spinAccessDescription: String?, benefits: String) {
        // The base URL comes from the stored API domain, so it follows the most recent
        // setApiDomain call.
        val intent = SpinAccessWelcomeActivity.makeIntent(
            context = reactContext,
            baseUrl = ApiDomainManager.getApiDomain(reactContext),
            countryCode = countryCode,
            spinAccessStatus = spinAccessStatus,
            spinAccessDescription = spinAccessDescription,
            benefits = benefits
        )
        reactContext.startActivity(intent)
    }

    @ReactMethod
    fun goToSpinPass(jwt: String, isActiveMonthlyUser: Boolean, hasActiveSpinPass: Boolean?, preSelectedRate: String?) {
        // hasActiveSpinPass may be null, and null counts like false, which opens the pass list.
        val intent = if (hasActiveSpinPass == true) {
            ActiveSpinPassActivity.makeIntent(reactContext)
        } else {
            SpinPassListActivity.makeIntent(reactContext, isActiveMonthlyUser, preSelectedRate)
        }
        reactContext.startActivity(intent)
    }

    @ReactMethod
    fun logEvent(eventType: String, eventProperties: ReadableMap?) {
        // A null map is logged as an event with no properties; otherwise the map is first turned
        // into JSON.
        if (eventProperties == null) {
            analytics.logEvent(eventType, null)
        } else {
            // If conversion or logging throws, runCatching swallows the exception and the event is
            // not logged.
            runCatching {
                val json = RNAmplitudeSDK.convertReadableToJsonObject(eventProperties)
                analytics.logEvent(eventType, json)
            }
        }
    }

    @ReactMethod
    fun setUserId(userId: String?) {
        analytics.setUserId(userId)
    }

    @ReactMethod
    fun setUserProperties(userProperties: ReadableMap) {
        // Conversion or update failures are swallowed in the same way, leaving user properties
        // unchanged.
        runCatching {
            val map = RNAmplitudeSDK.convertReadableToJsonObject(userProperties)
            analytics.setUserProperties(map)
        }
    }

    @ReactMethod
    fun abTestsReady(promise: Promise) {
        // The promise resolves with null only when the A/B service calls back; if that never
        // happens, the JS promise stays pending.
        abTesting.abTestsReady { promise.resolve(null) }
    }

    /**
     * Synchronous bridge methods return their value straight to JS and block the JS thread until
     * they finish.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun abTestingGetVariantBoolean(name: String, defaultValue: Boolean): Boolean {
        return abTesting.getVariantBoolean(name, defaultValue)
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun abTestingGetVariantString(name: String, defaultValue: String): String {
        return abTesting.getVariantString(name, defaultValue)
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isFeatureFlagEnabled(name: String): Boolean {
        return abTesting.isFeatureFlagEnabled(name)
    }
}
