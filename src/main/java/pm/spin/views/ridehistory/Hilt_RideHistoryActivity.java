/*
 * Base for RideHistoryActivity that passes four resource ids up to GatewayActivity and arranges
 * Hilt injection when a context becomes available.
 */
package pm.spin.views.ridehistory;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import pm.spin.views.GatewayActivity;

public abstract class Hilt_RideHistoryActivity extends GatewayActivity {
  private boolean injected = false;

  Hilt_RideHistoryActivity(int activityLayoutResId, int navHostFragmentResId, int toolbarResId,
      int navGraphResId) {
    super(activityLayoutResId, navHostFragmentResId, toolbarResId, navGraphResId);
    // Registered in the constructor so the listener is in place before the activity receives its
    // context.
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
      // Guards against a second injection. The following cast to GeneratedComponentManagerHolder
      // throws ClassCastException if the runtime instance does not implement it.
      injected = true;
      ((RideHistoryActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) this).generatedComponent()).injectRideHistoryActivity(UnsafeCasts.<RideHistoryActivity>unsafeCast(this));
    }
  }
}
