/*
 * Shows a Browsable's URL in an Android WebView inside Compose, with a centered spinner until the
 * page reports full progress. The listener given to WebChromeClientExt writes each progress value
 * into saved state, which drives the spinner. The WebView is set up once in the AndroidView
 * factory with JavaScript on, a single window and a client that keeps link navigation in the same
 * view.
 */
package pm.spin.compose.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun BrowsableWebView(
    browsable: Browsable,
    modifier: Modifier = Modifier,
    webView: WebView = WebView(LocalContext.current),
    chromeClient: WebChromeClientExt = WebChromeClientExt(),
) {
    var loadingProgress by rememberSaveable { mutableStateOf(0) }
    val onProgressChanged = { p: Int -> loadingProgress = p }
    // This runs on every recomposition; each new lambda writes the same state.
    chromeClient.setOnProgressChangedListener(onProgressChanged)

    // The caller's modifier goes to the AndroidView, while the Box always fills the space so the
    // spinner centers on it.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The factory runs when the view is created, so these settings and the first loadUrl are
        // not repeated on recomposition.
        AndroidView(
            factory = {
                webView.apply {
                    webViewClient = createWebViewClient()
                    webChromeClient = chromeClient
                    settings.javaScriptEnabled = true
                    settings.setSupportMultipleWindows(false)
                    loadUrl(browsable.url)
                }
            },
            modifier = modifier
        )

        // Any value but exactly 100 shows the spinner, including the starting 0; at 80 it stays,
        // and at 100 it goes.
        if (loadingProgress != 100) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .semantics(mergeDescendants = false) {
                        testTag = "circular-progress-indicator"
                    }
            )
        }
    }
}

private fun createWebViewClient(): WebViewClient {
    return object : WebViewClient() {

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Use the same webview for any url
            view.loadUrl(request.url.toString())
            // Returning true marks the request as handled after loading it here, so no other app
            // or window takes it.
            return true
        }
    }
}
