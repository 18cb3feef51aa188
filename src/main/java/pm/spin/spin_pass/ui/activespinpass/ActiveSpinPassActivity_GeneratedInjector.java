/*
 * Declares the method a component implements to inject ActiveSpinPassActivity.
 */
package pm.spin.spin_pass.ui.activespinpass;

public interface ActiveSpinPassActivity_GeneratedInjector {
  void injectActiveSpinPassActivity(ActiveSpinPassActivity activeSpinPassActivity);
}
