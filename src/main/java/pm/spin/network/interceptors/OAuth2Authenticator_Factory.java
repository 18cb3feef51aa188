/*
 * Builds OAuth2Authenticator objects from providers of a UserRepositoryImpl and a SessionManager.
 * get resolves only the session manager and passes the repository provider itself through
 * newInstance, so the authenticator decides when, and whether, a repository is obtained.
 */
package pm.spin.network.interceptors;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.spin_core.repositories.UserRepositoryImpl;
import pm.spin.spin_core.session.SessionManager;

public final class OAuth2Authenticator_Factory implements Factory<OAuth2Authenticator> {
  private final Provider<UserRepositoryImpl> refreshTokenServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public OAuth2Authenticator_Factory(
      Provider<UserRepositoryImpl> refreshTokenServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.refreshTokenServiceProvider = refreshTokenServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public OAuth2Authenticator get() {
    // The repository provider is handed over unresolved, so building an authenticator does not
    // build a UserRepositoryImpl; resolving it here would change when that object is created.
    return newInstance(refreshTokenServiceProvider, sessionManagerProvider.get());
  }

  public static OAuth2Authenticator_Factory create(
      Provider<UserRepositoryImpl> refreshTokenServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new OAuth2Authenticator_Factory(refreshTokenServiceProvider, sessionManagerProvider);
  }

  public static OAuth2Authenticator newInstance(
      Provider<UserRepositoryImpl> refreshTokenService, SessionManager sessionManager) {
    return new OAuth2Authenticator(refreshTokenService, sessionManager);
  }
}
