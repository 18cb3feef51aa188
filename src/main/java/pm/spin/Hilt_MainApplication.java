/*
 * Base of the app's Application that builds its dependency component and injects the application
 * before the application's own start runs. The component manager holds a supplier that builds the
 * singleton component from an ApplicationContextModule wrapping this application.
 * generatedComponent asks the manager for that component. onCreate casts it to the MainApplication
 * injector, fills the application's fields once, and then hands off to the parent onCreate.
 */
package pm.spin;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerMainApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MainApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injected before the application's own start, so its fields are set when it runs.
    if (!injected) {
      // Set first, so a repeated onCreate call skips a second injection.
      injected = true;
      ((MainApplication_GeneratedInjector) generatedComponent()).injectMainApplication(UnsafeCasts.<MainApplication>unsafeCast(this));
    }
    super.onCreate();
  }
}
