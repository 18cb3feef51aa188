/*
 * Base class for WebViewActivity that injects its dependencies once a context is available. The
 * constructor clears the injected flag and registers a listener. When the context arrives, the
 * listener calls inject, which gets the component from this activity and passes the activity to
 * WebViewActivity_GeneratedInjector.
 */
package pm.spin.views.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import pm.spin.views.GatewayActivity;

public abstract class Hilt_WebViewActivity extends GatewayActivity {
    private boolean injected;

    Hilt_WebViewActivity(int activityLayoutResId, int navHostFragmentResId, int toolbarResId, int navGraphResId) {
        super(activityLayoutResId, navHostFragmentResId, toolbarResId, navGraphResId);
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_WebViewActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag is set before injecting, so any repeat call returns without injecting twice.
        if (!this.injected) {
            this.injected = true;
            ((WebViewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectWebViewActivity((WebViewActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
