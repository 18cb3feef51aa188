/*
 * Dagger factory that builds FreeRidesViewModel from four dependencies: the promo codes
 * repository, the user repository, the session manager and the wallet service. The component
 * stores one provider per dependency through create or the constructor. Each get() then asks every
 * provider for a value and hands the values to newInstance, which calls the view model
 * constructor.
 */
package pm.spin.views.freerides;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.repositories.PromoCodesRepository;
import pm.spin.spin_core.repositories.UserRepository;
import pm.spin.spin_core.session.SessionManager;

@SuppressWarnings({
    "SpellCheckingInspection",
    "rawtypes"
})
public final class FreeRidesViewModel_Factory implements Factory<FreeRidesViewModel> {
  // One provider per constructor argument; none of them is called until get() runs.
  private final Provider<PromoCodesRepository> promoCodesRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<WalletService> walletServiceProvider;

  public FreeRidesViewModel_Factory(Provider<PromoCodesRepository> promoCodesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<WalletService> walletServiceProvider) {
    this.promoCodesRepositoryProvider = promoCodesRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.walletServiceProvider = walletServiceProvider;
  }

  @Override
  public FreeRidesViewModel get() {
    // Providers are resolved on every call, in declared order, so each get() yields a new view
    // model whose dependencies follow each provider's scoping.
    return newInstance(promoCodesRepositoryProvider.get(), userRepositoryProvider.get(), sessionManagerProvider.get(), walletServiceProvider.get());
  }

  public static FreeRidesViewModel_Factory create(
      Provider<PromoCodesRepository> promoCodesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<WalletService> walletServiceProvider) {
    return new FreeRidesViewModel_Factory(promoCodesRepositoryProvider, userRepositoryProvider, sessionManagerProvider, walletServiceProvider);
  }

  // Static constructor path that needs no providers; its parameter order mirrors the
  // FreeRidesViewModel constructor.
  public static FreeRidesViewModel newInstance(PromoCodesRepository promoCodesRepository,
      UserRepository userRepository, SessionManager sessionManager, WalletService walletService) {
    return new FreeRidesViewModel(promoCodesRepository, userRepository, sessionManager, walletService);
  }
}
