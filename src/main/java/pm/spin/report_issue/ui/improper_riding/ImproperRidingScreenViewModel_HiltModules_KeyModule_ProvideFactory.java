/*
 * Supplies the ImproperRidingScreenViewModel key string as a Dagger Factory: get and the static
 * provide both call KeyModule.provide and run its result through a non-null check that throws on
 * null, while create returns the one shared instance.
 */
package pm.spin.report_issue.ui.improper_riding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImproperRidingScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ImproperRidingScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ImproperRidingScreenViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class postpones building INSTANCE until create first reads it.
   */
  private static final class InstanceHolder {
    private static final ImproperRidingScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImproperRidingScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
