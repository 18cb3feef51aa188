/*
 * Supplies CheckoutApiService instances to the Dagger graph by taking an OkHttpClient and a base
 * URL string from their providers and passing both to NetworkModule.provideApi.
 */
package pm.spin.spin_payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import pm.spin.spin_payments.data.api.CheckoutApiService;

public final class NetworkModule_ProvideApiFactory implements Factory<CheckoutApiService> {
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<String> baseURLProvider;

  public NetworkModule_ProvideApiFactory(Provider<OkHttpClient> httpClientProvider,
      Provider<String> baseURLProvider) {
    this.httpClientProvider = httpClientProvider;
    this.baseURLProvider = baseURLProvider;
  }

  @Override
  public CheckoutApiService get() {
    // Both providers are read on every call and nothing is cached here, so reuse depends on how
    // they and the module are scoped.
    return provideApi(httpClientProvider.get(), baseURLProvider.get());
  }

  public static NetworkModule_ProvideApiFactory create(Provider<OkHttpClient> httpClientProvider,
      Provider<String> baseURLProvider) {
    return new NetworkModule_ProvideApiFactory(httpClientProvider, baseURLProvider);
  }

  public static CheckoutApiService provideApi(OkHttpClient httpClient, String baseURL) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApi(httpClient, baseURL));
  }
}
