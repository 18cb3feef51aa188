/*
 * Forwards each WebView load-progress update (0 to 100) to one replaceable callback, which does
 * nothing until one is set.
 */
package pm.spin.compose.webview

import android.webkit.WebChromeClient
import android.webkit.WebView

class WebChromeClientExt : WebChromeClient() {

    private var listener: (Int) -> Unit = {}

    fun setOnProgressChangedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        listener(newProgress)
    }

}
