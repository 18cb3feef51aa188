/*
 * Hosts the report-issue Compose UI in a Hilt-enabled activity, and finishes the activity when the
 * navigation icon is pressed before any in-screen navigation has happened.
 */
package pm.spin.report_issue

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import pm.spin.report_issue.ui.MainScreen

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MainScreen(onNavigationIconClick = ::onNavigationIconClick)
        }
    }

    /**
     * When hasNavigated is true, this method does nothing.
     */
    private fun onNavigationIconClick(hasNavigated: Boolean) {
        if (!hasNavigated) {
            finish()
        }
    }

    companion object {
        fun makeIntent(context: Context) = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK allows the activity to be started from a non-activity Context, and
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
    }
}
