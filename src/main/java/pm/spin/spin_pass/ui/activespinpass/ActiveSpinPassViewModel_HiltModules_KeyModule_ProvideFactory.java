/*
 * Hands the ActiveSpinPassViewModel key string to Dagger as a Factory<String>: get() forwards to
 * KeyModule.provide() and checks that the result is non-null.
 */
package pm.spin.spin_pass.ui.activespinpass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActiveSpinPassViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ActiveSpinPassViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ActiveSpinPassViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Every create() call returns this one held instance, since the factory has no state.
   */
  private static final class InstanceHolder {
    private static final ActiveSpinPassViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActiveSpinPassViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
