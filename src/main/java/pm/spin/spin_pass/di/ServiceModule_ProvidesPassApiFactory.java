/*
 * Turns a Retrofit instance into a PassApi for Dagger: get() pulls Retrofit from the held provider
 * and passes it to ServiceModule.INSTANCE.providesPassApi.
 */
package pm.spin.spin_pass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_pass.api.PassApi;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesPassApiFactory implements Factory<PassApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidesPassApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PassApi get() {
    return providesPassApi(retrofitProvider.get());
  }

  public static ServiceModule_ProvidesPassApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesPassApiFactory(retrofitProvider);
  }

  public static PassApi providesPassApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null PassApi never
    // reaches the code that depends on it.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesPassApi(retrofit));
  }
}
