/*
 * Hosts web content in an activity with navigation and a toolbar; its companion builds intents
 * that pass a title and a URL as extras.
 */
package pm.spin.views.webview

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import pm.spin.R

@AndroidEntryPoint
class WebViewActivity : Hilt_WebViewActivity(
    R.layout.activity_navigation_and_toolbar,
    R.id.nav_host_fragment,
    R.id.toolbar,
    R.xml.nav_graph_webview
) {

    companion object {

        fun makeRequestHelmetIntent(context: Context): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra("title", context.getString(R.string.request_a_helmet))
                putExtra("KEY_URL", HELMET_REQUEST_URL)
                // NEW_TASK lets the intent start from a non-activity context, and REORDER_TO_FRONT
                // brings an existing instance forward instead of stacking another.
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                )
            }
        }

        /**
         * Unlike the helmet builder, this one takes its URL from the caller and passes it through
         * unchanged.
         */
        fun makeSafetyIssueIntent(context: Context, url: String): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra("title", context.getString(R.string.safety))
                putExtra("KEY_URL", url)
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                )
            }
        }

        private const val HELMET_REQUEST_URL = "https://www.rideshare.example/helmet"

    }
}
