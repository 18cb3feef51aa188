/*
 * Registers HomeScreenViewModel with Hilt's view model lookup in two matching parts. KeyModule
 * adds the class name to a key set in the activity-retained component. BindsModule puts the view
 * model into a map under that same string in the view model component.
 */
package pm.spin.report_issue.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeScreenViewModel_HiltModules {
  private HomeScreenViewModel_HiltModules() {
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
      return "pm.spin.report_issue.ui.home.HomeScreenViewModel";
    }
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey repeats the string KeyModule.provide returns, so the two must be changed
     * together or the key set and the map stop matching.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("pm.spin.report_issue.ui.home.HomeScreenViewModel")
    public abstract ViewModel binds(HomeScreenViewModel vm);
  }
}
