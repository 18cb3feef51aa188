/*
 * Shows a Compose screen for the user's access status inside a React Native host activity and
 * handles its buttons. A caller builds the launch intent with makeIntent, and onCreate reads the
 * extras back into a SpinAccess. Without a status extra the activity closes at once. The main
 * button's action depends on the status string. The apply-again button opens a country-specific
 * web page built from the base URL extra. For a negative balance, an event goes to JavaScript
 * before the activity finishes.
 */
package pm.spin.spin_access

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import com.facebook.react.ReactActivity
import com.facebook.react.modules.core.DeviceEventManagerModule
import pm.spin.report_issue.MainActivity
import pm.spin.spin_access.ui.MainScreen

class SpinAccessWelcomeActivity : ReactActivity() {

    companion object {
        private const val SPIN_ACCESS_STATUS_KEY = "spin_access_status"
        private const val SPIN_ACCESS_DESCRIPTION_KEY = "spin_access_description"
        private const val BENEFITS_KEY = "benefits"
        private const val BASE_URL_KEY = "base_url"
        private const val COUNTRY_CODE_KEY = "country"
        private const val CHROME_PACKAGE = "com.android.chrome"
        private const val APPLY_AGAIN_URL = "/spin_access/%s"

        /**
         * The description may be null, and onCreate turns a missing description or benefits value
         * into an empty string.
         */
        fun makeIntent(
            context: Context,
            baseUrl: String,
            countryCode: String,
            spinAccessStatus: String,
            spinAccessDescription: String?,
            benefits: String
        ): Intent {
            return Intent(context, SpinAccessWelcomeActivity::class.java).apply {
                // This flag lets the intent be started from a context that is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(BASE_URL_KEY, baseUrl)
                putExtra(COUNTRY_CODE_KEY, countryCode)
                putExtra(SPIN_ACCESS_STATUS_KEY, spinAccessStatus)
                putExtra(SPIN_ACCESS_DESCRIPTION_KEY, spinAccessDescription)
                putExtra(BENEFITS_KEY, benefits)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val spinAccessStatus = intent?.extras?.getString(SPIN_ACCESS_STATUS_KEY)
        if (spinAccessStatus != null) {
            val description = intent?.extras?.getString(SPIN_ACCESS_DESCRIPTION_KEY).orEmpty()
            val benefits = intent?.extras?.getString(BENEFITS_KEY).orEmpty()
            val spinAccess = SpinAccess(spinAccessStatus, description, benefits)
            setContent {
                // The button callback gets the status read in onCreate rather than reading the
                // intent again.
                MainScreen(
                    this::onNavigationIconClick,
                    { handleButtonClick(spinAccessStatus) },
                    { handleApplyAgainButtonClick() },
                    spinAccess
                )
            }
        } else {
            // With no status there is nothing to show, so the activity closes without setting any
            // content.
            finish()
        }
    }

    private fun onNegativeBalanceButtonClick() {
        // If no React context exists yet, no event is sent, but the activity still finishes below.
        reactInstanceManager.currentReactContext?.run {
            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(
                "onNegativeBalance",
                null
            )
        }
        finish()
    }

    private fun openContactSupportScreen() {
        startActivity(MainActivity.makeIntent(this))
    }

    private fun handleButtonClick(spinAccessStatus: String) {
        // Active, in-review and any other status match no branch, so the button does nothing for
        // them.
        when (spinAccessStatus) {
            SPIN_ACCESS_STATUS_NEGATIVE_BALANCE -> onNegativeBalanceButtonClick()
            SPIN_ACCESS_STATUS_REJECTED -> openContactSupportScreen()
            SPIN_ACCESS_STATUS_NEED_MORE_INFORMATION -> openContactSupportScreen()
        }
    }

    private fun handleApplyAgainButtonClick() {
        val baseUrl = intent?.extras?.getString(BASE_URL_KEY)
        val countryCode = intent?.extras?.getString(COUNTRY_CODE_KEY)
        // Nothing happens when the base URL extra is missing.
        baseUrl?.let {
            // With base URL "B" and country "us", this gives "B/spin_access/us". A missing country
            // code is formatted as the text null.
            val applyAgainUrl = baseUrl + String.format(APPLY_AGAIN_URL, countryCode)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(applyAgainUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Prefer Chrome, fall back to any browser
            intent.setPackage(CHROME_PACKAGE)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Clearing the package lets the system pick any app that can view the URL.
                intent.setPackage(null)
                startActivity(intent)
            }
        }
    }

    private fun onNavigationIconClick(isCompleted: Boolean) {
        // The activity closes only when the screen reports the flow as not completed. A completed
        // flow leaves it open.
        if (!isCompleted) {
            finish()
        }
    }
}
