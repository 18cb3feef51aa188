/*
 * Dagger members injector for GatewayActivity. It holds a SessionManager provider, and on each
 * injectMembers call it asks the provider for an instance and assigns it to the activity's
 * sessionManager field.
 */
package pm.spin.views;

import dagger.MembersInjector;

import javax.inject.Provider;

import pm.spin.spin_core.session.SessionManager;

@SuppressWarnings({
    "SpellCheckingInspection",
    "rawtypes"
})
public final class GatewayActivity_MembersInjector implements MembersInjector<GatewayActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  public GatewayActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<GatewayActivity> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new GatewayActivity_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(GatewayActivity instance) {
    // get() runs once per injection, so whether the same SessionManager returns each time depends
    // on the provider's scope.
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  public static void injectSessionManager(GatewayActivity instance,
      SessionManager sessionManager) {
    // The field is written directly, so sessionManager must stay visible to this package; making
    // it private breaks compilation.
    instance.sessionManager = sessionManager;
  }
}
