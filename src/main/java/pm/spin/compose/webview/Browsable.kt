/*
 * Anything that BrowsableWebView can display, by exposing the URL to load.
 */
package pm.spin.compose.webview

interface Browsable {

    val url: String
}
