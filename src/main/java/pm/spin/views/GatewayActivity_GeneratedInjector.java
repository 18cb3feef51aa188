/*
 * Contract a Hilt component implements to inject dependencies into a GatewayActivity.
 */
package pm.spin.views;

public interface GatewayActivity_GeneratedInjector {
  void injectGatewayActivity(GatewayActivity gatewayActivity);
}
