/*
 * Supplies the view model's key string from KeyModule.provide and checks that it is not null. A
 * single shared factory instance is held in InstanceHolder, whose class is initialized only on the
 * first create call, so the instance is built lazily and only once.
 */
package pm.spin.report_issue.ui.damaged_vehicle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DamagedVehicleScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DamagedVehicleScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DamagedVehicleScreenViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DamagedVehicleScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DamagedVehicleScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
