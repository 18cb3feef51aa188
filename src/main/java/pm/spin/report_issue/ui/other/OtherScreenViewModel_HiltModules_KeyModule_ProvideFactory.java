/*
 * Supplies the OtherScreenViewModel key string to Dagger through one shared, stateless factory.
 * Both get and the static provide delegate to KeyModule.provide and reject a null result.
 */
package pm.spin.report_issue.ui.other;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OtherScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static OtherScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OtherScreenViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder delays creating the single instance until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final OtherScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OtherScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
