/*
 * Declares the method that supplies a WebViewActivity's injected dependencies.
 */
package pm.spin.views.webview;

public interface WebViewActivity_GeneratedInjector {
    void injectWebViewActivity(WebViewActivity webViewActivity);
}
