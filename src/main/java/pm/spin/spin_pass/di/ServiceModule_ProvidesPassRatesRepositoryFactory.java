/*
 * Supplies a SpinPassRepository to Dagger by combining two dependencies: get() fetches a PassApi
 * and a LocationService from their providers and hands both to
 * ServiceModule.INSTANCE.providesPassRatesRepository. The result is checked for null before it is
 * returned, and the factory stores nothing between calls.
 */
package pm.spin.spin_pass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.service.LocationService;
import pm.spin.spin_pass.api.PassApi;
import pm.spin.spin_pass.repository.SpinPassRepository;

public final class ServiceModule_ProvidesPassRatesRepositoryFactory implements Factory<SpinPassRepository> {
  private final Provider<PassApi> passApiProvider;

  private final Provider<LocationService> locationServiceProvider;

  public ServiceModule_ProvidesPassRatesRepositoryFactory(Provider<PassApi> passApiProvider,
      Provider<LocationService> locationServiceProvider) {
    this.passApiProvider = passApiProvider;
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public SpinPassRepository get() {
    // Both providers are asked on every call, PassApi first and then LocationService, matching the
    // parameter order of the module method.
    return providesPassRatesRepository(passApiProvider.get(), locationServiceProvider.get());
  }

  public static ServiceModule_ProvidesPassRatesRepositoryFactory create(
      Provider<PassApi> passApiProvider, Provider<LocationService> locationServiceProvider) {
    return new ServiceModule_ProvidesPassRatesRepositoryFactory(passApiProvider, locationServiceProvider);
  }

  public static SpinPassRepository providesPassRatesRepository(PassApi passApi,
      LocationService locationService) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesPassRatesRepository(passApi, locationService));
  }
}
