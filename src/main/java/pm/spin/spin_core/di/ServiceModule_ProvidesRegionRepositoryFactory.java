/*
 * Supplies RegionRepository objects built by ServiceModule from a LocationService and a RegionApi.
 * get() resolves the location service provider first and the API provider second, then calls the
 * static providesRegionRepository. Both lookups happen per call, so the factory can be created
 * before either dependency is ready.
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.api.RegionApi;
import pm.spin.spin_core.repositories.RegionRepository;
import pm.spin.spin_core.service.LocationService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesRegionRepositoryFactory implements Factory<RegionRepository> {
  private final Provider<LocationService> locationServiceProvider;

  private final Provider<RegionApi> regionApiProvider;

  public ServiceModule_ProvidesRegionRepositoryFactory(
      Provider<LocationService> locationServiceProvider, Provider<RegionApi> regionApiProvider) {
    this.locationServiceProvider = locationServiceProvider;
    this.regionApiProvider = regionApiProvider;
  }

  @Override
  public RegionRepository get() {
    return providesRegionRepository(locationServiceProvider.get(), regionApiProvider.get());
  }

  public static ServiceModule_ProvidesRegionRepositoryFactory create(
      Provider<LocationService> locationServiceProvider, Provider<RegionApi> regionApiProvider) {
    return new ServiceModule_ProvidesRegionRepositoryFactory(locationServiceProvider, regionApiProvider);
  }

  public static RegionRepository providesRegionRepository(LocationService locationService,
      RegionApi regionApi) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // repositories obtained through this factory are never null.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesRegionRepository(locationService, regionApi));
  }
}
