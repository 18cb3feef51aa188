/*
 * Makes PassListScreenViewModel available through Hilt: BindsModule, installed in
 * ViewModelComponent, maps the class's fully qualified name to the view model as a ViewModel, and
 * KeyModule, installed in ActivityRetainedComponent, contributes the same name to the key set.
 */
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
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("pm.spin.spin_pass.ui.spinpasslist.PassListScreenViewModel")
    public abstract ViewModel binds(PassListScreenViewModel vm);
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
      // Has to match the StringKey on binds character for character, since both modules refer to
      // the view model by this string.
      return "pm.spin.spin_pass.ui.spinpasslist.PassListScreenViewModel";
    }
  }
}
