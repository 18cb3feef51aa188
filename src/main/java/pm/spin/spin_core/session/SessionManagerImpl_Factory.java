/*
 * Supplies SessionManagerImpl objects to Dagger: get() fetches SharedPreferences from the held
 * provider and passes it through newInstance to the constructor, while create() wraps a provider
 * in a new factory.
 */
package pm.spin.spin_core.session;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManagerImpl_Factory implements Factory<SessionManagerImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SessionManagerImpl_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SessionManagerImpl get() {
    // A new SessionManagerImpl is built on every call; this factory keeps nothing between calls,
    // so any reuse depends on whoever wraps it.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static SessionManagerImpl_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SessionManagerImpl_Factory(sharedPreferencesProvider);
  }

  public static SessionManagerImpl newInstance(SharedPreferences sharedPreferences) {
    return new SessionManagerImpl(sharedPreferences);
  }
}
