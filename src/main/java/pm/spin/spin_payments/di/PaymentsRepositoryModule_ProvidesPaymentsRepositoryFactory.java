/*
 * Supplies a PaymentsRepository by taking a CheckoutApiService from its provider and passing it to
 * PaymentsRepositoryModule.providesPaymentsRepository. create wraps a provider for wiring into the
 * graph. The static providesPaymentsRepository builds the repository directly from a service the
 * caller already holds.
 */
package pm.spin.spin_payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_payments.data.api.CheckoutApiService;
import pm.spin.spin_payments.repositories.PaymentsRepository;

public final class PaymentsRepositoryModule_ProvidesPaymentsRepositoryFactory implements Factory<PaymentsRepository> {
  private final Provider<CheckoutApiService> checkoutApiServiceProvider;

  public PaymentsRepositoryModule_ProvidesPaymentsRepositoryFactory(
      Provider<CheckoutApiService> checkoutApiServiceProvider) {
    this.checkoutApiServiceProvider = checkoutApiServiceProvider;
  }

  @Override
  public PaymentsRepository get() {
    // The service provider is read on each get, and this class caches nothing.
    return providesPaymentsRepository(checkoutApiServiceProvider.get());
  }

  public static PaymentsRepositoryModule_ProvidesPaymentsRepositoryFactory create(
      Provider<CheckoutApiService> checkoutApiServiceProvider) {
    return new PaymentsRepositoryModule_ProvidesPaymentsRepositoryFactory(checkoutApiServiceProvider);
  }

  public static PaymentsRepository providesPaymentsRepository(CheckoutApiService checkoutApiService) {
    // A null repository from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PaymentsRepositoryModule.INSTANCE.providesPaymentsRepository(checkoutApiService));
  }
}
