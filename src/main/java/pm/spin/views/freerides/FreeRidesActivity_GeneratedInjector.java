/*
 * Contract a Hilt component implements to inject dependencies into a FreeRidesActivity.
 */
package pm.spin.views.freerides;

public interface FreeRidesActivity_GeneratedInjector {
  void injectFreeRidesActivity(FreeRidesActivity freeRidesActivity);
}
