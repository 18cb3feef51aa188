/*
 * Supplies LocationAddressUseCase objects that ServiceModule builds from a CoroutineScope, a
 * LocationService and a GeocodingService. create() only stores the three providers, and nothing is
 * resolved until get(). get() asks them in the order scope, location service, geocoding service
 * and passes the results positionally to the static providesLocationAddressUseCase. Callers that
 * already hold all three values can call that static method directly and skip the providers.
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import pm.spin.spin_core.service.GeocodingService;
import pm.spin.spin_core.service.LocationService;
import pm.spin.spin_core.usecase.LocationAddressUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesLocationAddressUseCaseFactory implements Factory<LocationAddressUseCase> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<GeocodingService> geocodingServiceProvider;

  public ServiceModule_ProvidesLocationAddressUseCaseFactory(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<GeocodingService> geocodingServiceProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.geocodingServiceProvider = geocodingServiceProvider;
  }

  @Override
  public LocationAddressUseCase get() {
    // Each call resolves the three providers again, so the module method runs once per get() with
    // whatever those providers return at that time.
    return providesLocationAddressUseCase(coroutineScopeProvider.get(), locationServiceProvider.get(), geocodingServiceProvider.get());
  }

  public static ServiceModule_ProvidesLocationAddressUseCaseFactory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<GeocodingService> geocodingServiceProvider) {
    return new ServiceModule_ProvidesLocationAddressUseCaseFactory(coroutineScopeProvider, locationServiceProvider, geocodingServiceProvider);
  }

  public static LocationAddressUseCase providesLocationAddressUseCase(
      CoroutineScope coroutineScope, LocationService locationService,
      GeocodingService geocodingService) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesLocationAddressUseCase(coroutineScope, locationService, geocodingService));
  }
}
