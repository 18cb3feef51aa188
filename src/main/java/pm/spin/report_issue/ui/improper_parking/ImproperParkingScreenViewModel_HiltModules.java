/*
 * Registers ImproperParkingScreenViewModel with Hilt's view model lookup in two matching parts.
 * KeyModule adds the class name to a key set in the activity-retained component. BindsModule binds
 * the view model into a map, keyed by that same string, in the view model component.
 */
package pm.spin.report_issue.ui.improper_parking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ImproperParkingScreenViewModel_HiltModules {
  private ImproperParkingScreenViewModel_HiltModules() {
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
      return "pm.spin.report_issue.ui.improper_parking.ImproperParkingScreenViewModel";
    }
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey must stay identical to the string KeyModule.provide returns, or the key set
     * and the map no longer name the same view model.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("pm.spin.report_issue.ui.improper_parking.ImproperParkingScreenViewModel")
    public abstract ViewModel binds(ImproperParkingScreenViewModel vm);
  }
}
