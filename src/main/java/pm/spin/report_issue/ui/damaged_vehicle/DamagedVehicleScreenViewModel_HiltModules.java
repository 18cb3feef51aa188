/*
 * Registers DamagedVehicleScreenViewModel with Hilt in two parts. BindsModule, installed in the
 * ViewModelComponent, adds the view model to a string-keyed ViewModel map. KeyModule, installed in
 * the ActivityRetainedComponent, adds the same key string to a key set. The map key in the
 * StringKey annotation and the string returned by provide must stay identical.
 */
package pm.spin.report_issue.ui.damaged_vehicle;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DamagedVehicleScreenViewModel_HiltModules {
  private DamagedVehicleScreenViewModel_HiltModules() {}
  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("pm.spin.report_issue.ui.damaged_vehicle.DamagedVehicleScreenViewModel")
    public abstract ViewModel binds(DamagedVehicleScreenViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String provide() {
      return "pm.spin.report_issue.ui.damaged_vehicle.DamagedVehicleScreenViewModel";
    }
  }
}
