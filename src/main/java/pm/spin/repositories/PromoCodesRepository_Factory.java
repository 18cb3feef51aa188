/*
 * Builds PromoCodesRepository for Dagger from a PromoCodeAPI provider and a DispatcherProvider
 * provider. get() asks both providers and hands the results to newInstance, which calls the
 * repository constructor.
 */
package pm.spin.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.network.DispatcherProvider;
import pm.spin.network.api.PromoCodeAPI;

public final class PromoCodesRepository_Factory implements Factory<PromoCodesRepository> {
  private final Provider<PromoCodeAPI> promoCodeAPIProvider;

  /**
   * Despite the name, this field is a Provider of DispatcherProvider rather than the
   * DispatcherProvider itself. Its get() is called only inside get().
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public PromoCodesRepository_Factory(Provider<PromoCodeAPI> promoCodeAPIProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.promoCodeAPIProvider = promoCodeAPIProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PromoCodesRepository get() {
    // Both providers are asked on every call, so each get() returns a new repository.
    return newInstance(promoCodeAPIProvider.get(), dispatcherProvider.get());
  }

  public static PromoCodesRepository_Factory create(Provider<PromoCodeAPI> promoCodeAPIProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new PromoCodesRepository_Factory(promoCodeAPIProvider, dispatcherProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies.
   */
  public static PromoCodesRepository newInstance(PromoCodeAPI promoCodeAPI,
      DispatcherProvider dispatcherProvider) {
    return new PromoCodesRepository(promoCodeAPI, dispatcherProvider);
  }
}
