/*
 * Supplies SupportAPI objects by handing a Retrofit instance to ServiceModule's providesSupportApi
 * method, taking the instance from its provider on each get call.
 */
package pm.spin.report_issue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.report_issue.api.SupportAPI;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesSupportApiFactory implements Factory<SupportAPI> {
  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidesSupportApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SupportAPI get() {
    return providesSupportApi(retrofitProvider.get());
  }

  public static ServiceModule_ProvidesSupportApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesSupportApiFactory(retrofitProvider);
  }

  public static SupportAPI providesSupportApi(Retrofit retrofit) {
    // A null from the module method raises a NullPointerException here instead of passing a null
    // API to its dependents.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesSupportApi(retrofit));
  }
}
