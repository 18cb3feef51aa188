package pm.spin.spin_payments.ui.wallet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WalletScreenViewModel_HiltModules {
  private WalletScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key and the string from KeyModule.provide must stay identical; both are the view
     * model's class name.
     */
    @Binds
    @IntoMap
    @StringKey("pm.spin.spin_payments.ui.wallet.WalletScreenViewModel")
    public abstract ViewModel binds(WalletScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the view model's class name to a set of strings.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "pm.spin.spin_payments.ui.wallet.WalletScreenViewModel";
    }
  }
}
