/*
 * Builds ActiveSpinPassViewModel for Dagger: the factory keeps providers for the pass repository
 * and the payments repository, and get() draws one value from each and passes them, in that order,
 * to newInstance, which calls the constructor.
 */
package pm.spin.spin_pass.ui.activespinpass;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.spin_pass.repository.SpinPassRepository;
import pm.spin.spin_payments.repositories.PaymentsRepository;

public final class ActiveSpinPassViewModel_Factory implements Factory<ActiveSpinPassViewModel> {
  private final Provider<SpinPassRepository> spinPassRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  public ActiveSpinPassViewModel_Factory(
      Provider<SpinPassRepository> spinPassRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider) {
    this.spinPassRepositoryProvider = spinPassRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
  }

  @Override
  public ActiveSpinPassViewModel get() {
    return newInstance(spinPassRepositoryProvider.get(), paymentsRepositoryProvider.get());
  }

  public static ActiveSpinPassViewModel_Factory create(
      Provider<SpinPassRepository> spinPassRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider) {
    return new ActiveSpinPassViewModel_Factory(spinPassRepositoryProvider, paymentsRepositoryProvider);
  }

  /**
   * Static, so code already holding both repositories can build the view model without providers;
   * the argument order must match the constructor's.
   */
  public static ActiveSpinPassViewModel newInstance(SpinPassRepository spinPassRepository,
      PaymentsRepository paymentsRepository) {
    return new ActiveSpinPassViewModel(spinPassRepository, paymentsRepository);
  }
}
