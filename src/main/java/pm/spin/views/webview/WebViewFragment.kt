package pm.spin.views.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import pm.spin.compose.webview.Browsable
import pm.spin.compose.webview.BrowsableWebView

/**
 * Start destination of nav_graph_webview: shows the page at the KEY_URL argument. The graph's
 * label shows the title argument in the toolbar.
 */
class WebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = object : Browsable {
            override val url = requireArguments().getString("KEY_URL").orEmpty()
        }
        return ComposeView(inflater.context).apply { setContent { BrowsableWebView(page) } }
    }
}
