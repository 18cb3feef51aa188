/*
 * Supplies SessionManager objects by passing SharedPreferences from its provider to
 * ServiceModule.providesSessionManager. The preferences are resolved at each get(), and the static
 * method serves callers that already hold a SharedPreferences instance.
 */
package pm.spin.spin_core.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.session.SessionManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesSessionManagerFactory implements Factory<SessionManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ServiceModule_ProvidesSessionManagerFactory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SessionManager get() {
    // get() keeps no cached result, so each call runs the module method again with whatever the
    // preferences provider returns.
    return providesSessionManager(sharedPreferencesProvider.get());
  }

  public static ServiceModule_ProvidesSessionManagerFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ServiceModule_ProvidesSessionManagerFactory(sharedPreferencesProvider);
  }

  public static SessionManager providesSessionManager(SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesSessionManager(sharedPreferences));
  }
}
