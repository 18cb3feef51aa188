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
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Adds the view model to a map of ViewModel bindings, keyed by its fully qualified class name.
     */
    @Binds
    @IntoMap
    @StringKey("pm.spin.report_issue.ui.damaged_vehicle.DamagedVehicleScreenViewModel")
    public abstract ViewModel binds(DamagedVehicleScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "pm.spin.report_issue.ui.damaged_vehicle.DamagedVehicleScreenViewModel";
    }
  }
}
