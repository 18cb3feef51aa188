/*
 * Base for FreeRidesActivity that triggers Hilt injection once the activity's context is
 * available. The constructor forwards the four layout and navigation resource ids to
 * GatewayActivity and registers a context listener that calls inject(). inject() looks up the
 * activity's component and injects FreeRidesActivity members on the first call only.
 */
package pm.spin.views.freerides;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import pm.spin.views.GatewayActivity;

public abstract class Hilt_FreeRidesActivity extends GatewayActivity {
  private boolean injected = false;

  Hilt_FreeRidesActivity(int activityLayoutResId, int navHostFragmentResId, int toolbarResId, int navGraphResId) {
    super(activityLayoutResId, navHostFragmentResId, toolbarResId, navGraphResId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so repeat calls do nothing.
      injected = true;
      ((FreeRidesActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) this).generatedComponent()).injectFreeRidesActivity(UnsafeCasts.<FreeRidesActivity>unsafeCast(this));
    }
  }
}
