package pm.spin.spin_pass.ui.spinpasslist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PassListScreenViewModel_HiltModules {
  private PassListScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers the view model in the ViewModel map under its fully qualified class name; this key
     * must match the string KeyModule returns.
     */
    @Binds
    @IntoMap
    @StringKey("pm.spin.spin_pass.ui.spinpasslist.PassListScreenViewModel")
    public abstract ViewModel binds(PassListScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class name to a string set recording which view model keys are bound.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "pm.spin.spin_pass.ui.spinpasslist.PassListScreenViewModel";
    }
  }
}
