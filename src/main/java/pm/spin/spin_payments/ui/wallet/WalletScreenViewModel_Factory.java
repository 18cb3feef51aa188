/*
 * Builds WalletScreenViewModel instances for Dagger from six providers: the region, user and
 * payments repositories, the session manager, analytics and a SavedStateHandle. get resolves each
 * provider and passes the results to newInstance, which calls the constructor directly, while
 * create only wraps the providers. The providers are read on every get, so each call yields a new
 * view model, and whether its dependencies are shared depends on how those providers are scoped.
 */
package pm.spin.spin_payments.ui.wallet;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.spin_core.repositories.RegionRepository;
import pm.spin.spin_core.repositories.UserRepository;
import pm.spin.spin_core.service.Analytics;
import pm.spin.spin_core.session.SessionManager;
import pm.spin.spin_payments.repositories.PaymentsRepository;

public final class WalletScreenViewModel_Factory implements Factory<WalletScreenViewModel> {
  private final Provider<RegionRepository> regionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public WalletScreenViewModel_Factory(Provider<RegionRepository> regionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<Analytics> analyticsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.regionRepositoryProvider = regionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public WalletScreenViewModel get() {
    // Resolves the providers in constructor parameter order, so a provider that throws stops
    // creation before the later ones are read.
    return newInstance(regionRepositoryProvider.get(), userRepositoryProvider.get(), paymentsRepositoryProvider.get(), sessionManagerProvider.get(), analyticsProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Returns a new factory on each call, which holds the providers but does not read them until
   * get.
   */
  public static WalletScreenViewModel_Factory create(
      Provider<RegionRepository> regionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<Analytics> analyticsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new WalletScreenViewModel_Factory(regionRepositoryProvider, userRepositoryProvider, paymentsRepositoryProvider, sessionManagerProvider, analyticsProvider, savedStateHandleProvider);
  }

  /**
   * Lets callers that already hold all six dependencies create the view model without providers,
   * with arguments in constructor order.
   */
  public static WalletScreenViewModel newInstance(RegionRepository regionRepository,
      UserRepository userRepository, PaymentsRepository paymentsRepository,
      SessionManager sessionManager, Analytics analytics, SavedStateHandle savedStateHandle) {
    return new WalletScreenViewModel(regionRepository, userRepository, paymentsRepository, sessionManager, analytics, savedStateHandle);
  }
}
