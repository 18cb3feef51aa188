/*
 * Dagger factory exposing KeyModule's view model key string. create hands out one shared instance
 * kept in a holder class, and provide() passes the module's value through Dagger's non-null check.
 */
package pm.spin.views.freerides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "SpellCheckingInspection",
    "rawtypes"
})
public final class FreeRidesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FreeRidesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FreeRidesViewModel_HiltModules.KeyModule.provide());
  }

  // Holder idiom: INSTANCE is built the first time create() touches this class.
  private static final class InstanceHolder {
    private static final FreeRidesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FreeRidesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
