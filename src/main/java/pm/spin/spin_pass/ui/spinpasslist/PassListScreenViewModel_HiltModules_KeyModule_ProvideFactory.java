/*
 * Wraps KeyModule.provide() as a Factory<String> with no state: get() returns the
 * PassListScreenViewModel key after a null check, and create() always returns the one instance
 * held in InstanceHolder.
 */
package pm.spin.spin_pass.ui.spinpasslist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PassListScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PassListScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PassListScreenViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is loaded only when create() first runs.
   */
  private static final class InstanceHolder {
    private static final PassListScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PassListScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
