/*
 * Supplies the RideIssueScreenViewModel key string to Dagger through a single shared factory with
 * no state. get and the static provide both delegate to KeyModule.provide and reject a null
 * result.
 */
package pm.spin.report_issue.ui.ride_issue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RideIssueScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RideIssueScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RideIssueScreenViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The single instance is created only when create() first reads it.
   */
  private static final class InstanceHolder {
    private static final RideIssueScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RideIssueScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
