/*
 * Supplies the RegionApi by handing a Retrofit instance from its provider to
 * ServiceModule.providesRegionApi. get() resolves Retrofit on each call, so the provider decides
 * whether the same client is reused.
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.api.RegionApi;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesRegionApiFactory implements Factory<RegionApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidesRegionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RegionApi get() {
    return providesRegionApi(retrofitProvider.get());
  }

  public static ServiceModule_ProvidesRegionApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesRegionApiFactory(retrofitProvider);
  }

  public static RegionApi providesRegionApi(Retrofit retrofit) {
    // A null RegionApi from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesRegionApi(retrofit));
  }
}
