/*
 * Contract a Hilt component implements to inject dependencies into a FreeRidesFragment.
 */
package pm.spin.views.freerides;

public interface FreeRidesFragment_GeneratedInjector {
  void injectFreeRidesFragment(FreeRidesFragment freeRidesFragment);
}
