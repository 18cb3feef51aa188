package pm.spin.spin_pass.ui.activespinpass;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ActiveSpinPassViewModel_HiltModules {
  private ActiveSpinPassViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under its fully qualified class name; this key
     * must match the string KeyModule returns.
     */
    @Binds
    @IntoMap
    @StringKey("pm.spin.spin_pass.ui.activespinpass.ActiveSpinPassViewModel")
    public abstract ViewModel binds(ActiveSpinPassViewModel vm);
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
      return "pm.spin.spin_pass.ui.activespinpass.ActiveSpinPassViewModel";
    }
  }
}
