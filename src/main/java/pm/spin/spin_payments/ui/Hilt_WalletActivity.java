/*
 * Wires WalletActivity into Hilt. The constructor registers a context listener whose callback
 * calls inject() once the activity has a context, and inject() casts the activity's component to
 * WalletActivity_GeneratedInjector to fill WalletActivity's fields. That component comes from a
 * component manager that is created lazily on first request. The view-model factory is routed
 * through Hilt as well.
 */
package pm.spin.spin_payments.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.react.ReactActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WalletActivity extends ReactActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, together with componentManagerLock, gives double-checked creation: a thread that
   * reads a non-null value also sees the fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_WalletActivity() {
    super();
    // Registered in the constructor so the listener is already in place when the activity's
    // context arrives.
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
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Overridable hook; componentManager() calls it at most once per activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The unlocked check skips the lock once the manager is set; the second check, under the lock,
    // stops two racing threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Set before injecting, so a repeated callback never injects twice.
    if (!injected) {
      injected = true;
      ((WalletActivity_GeneratedInjector) this.generatedComponent()).injectWalletActivity(UnsafeCasts.<WalletActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets `by viewModels()` build the activity's @HiltViewModel view models.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
