/*
 * Supplies LocationRepository objects by asking a stored LocationRepositoryModule instance, fed
 * with a LocationService taken from a provider. get() pulls the service at call time and delegates
 * to the static providesLocationRepository, which other code can also call directly with values
 * already in hand; create() only wraps the constructor.
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.repositories.LocationRepository;
import pm.spin.spin_core.service.LocationService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocationRepositoryModule_ProvidesLocationRepositoryFactory implements Factory<LocationRepository> {
  private final LocationRepositoryModule module;

  private final Provider<LocationService> locationServiceProvider;

  public LocationRepositoryModule_ProvidesLocationRepositoryFactory(LocationRepositoryModule module,
      Provider<LocationService> locationServiceProvider) {
    this.module = module;
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public LocationRepository get() {
    return providesLocationRepository(module, locationServiceProvider.get());
  }

  public static LocationRepositoryModule_ProvidesLocationRepositoryFactory create(
      LocationRepositoryModule module, Provider<LocationService> locationServiceProvider) {
    return new LocationRepositoryModule_ProvidesLocationRepositoryFactory(module, locationServiceProvider);
  }

  public static LocationRepository providesLocationRepository(LocationRepositoryModule instance,
      LocationService locationService) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so callers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(instance.providesLocationRepository(locationService));
  }
}
