/*
 * Assigns five dependencies to a MainApplication instance. The create method wraps five providers.
 * Each injectMembers call then pulls one value from every provider in a fixed order (session
 * manager, analytics, A/B testing, location service, Retrofit) and passes it to a static setter
 * that writes the field directly.
 */
package pm.spin;

import dagger.MembersInjector;

import javax.inject.Provider;

import pm.spin.spin_core.service.ABTesting;
import pm.spin.spin_core.service.Analytics;
import pm.spin.spin_core.service.LocationService;
import pm.spin.spin_core.session.SessionManager;

import retrofit2.Retrofit;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ABTesting> abTestingProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<Retrofit> retrofitProvider;

  public MainApplication_MembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<ABTesting> abTestingProvider,
      Provider<LocationService> locationServiceProvider, Provider<Retrofit> retrofitProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.abTestingProvider = abTestingProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Keeps the providers without calling them, so no dependency is built until injectMembers runs.
   */
  public static MembersInjector<MainApplication> create(
      Provider<SessionManager> sessionManagerProvider, Provider<Analytics> analyticsProvider,
      Provider<ABTesting> abTestingProvider, Provider<LocationService> locationServiceProvider,
      Provider<Retrofit> retrofitProvider) {
    return new MainApplication_MembersInjector(sessionManagerProvider, analyticsProvider, abTestingProvider, locationServiceProvider, retrofitProvider);
  }

  @Override
  public void injectMembers(MainApplication instance) {
    // The get() calls happen here in sequence, so a provider that throws stops injection and
    // leaves the later fields unassigned.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectAbTesting(instance, abTestingProvider.get());
    injectLocationService(instance, locationServiceProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * The public static setters let a single field be set without any provider. Because they write
   * MainApplication's fields directly from this class, those fields cannot be private.
   */
  public static void injectSessionManager(MainApplication instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectAnalytics(MainApplication instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectAbTesting(MainApplication instance, ABTesting abTesting) {
    instance.abTesting = abTesting;
  }

  public static void injectLocationService(MainApplication instance,
      LocationService locationService) {
    instance.locationService = locationService;
  }

  public static void injectRetrofit(MainApplication instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
