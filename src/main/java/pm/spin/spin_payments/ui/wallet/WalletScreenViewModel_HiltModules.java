/*
 * Registers WalletScreenViewModel with Hilt's view model lookup in two parts. BindsModule,
 * installed in ViewModelComponent, puts the view model into a map of ViewModel keyed by its class
 * name. KeyModule, installed in ActivityRetainedComponent, adds the same name to a key set.
 */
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
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("pm.spin.spin_payments.ui.wallet.WalletScreenViewModel")
    public abstract ViewModel binds(WalletScreenViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the StringKey in BindsModule, because the key set and the map are matched by
      // this string.
      return "pm.spin.spin_payments.ui.wallet.WalletScreenViewModel";
    }
  }
}
