/*
 * Exposes the view model's key string as a Factory by calling KeyModule.provide, and because it
 * holds no state, one instance is shared.
 */
package pm.spin.spin_payments.ui.wallet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WalletScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WalletScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WalletScreenViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating INSTANCE until create first touches it, and relies on class
   * initialization for thread safety.
   */
  private static final class InstanceHolder {
    private static final WalletScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WalletScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
