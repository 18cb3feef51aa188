/*
 * Declares the method a component implements to inject SpinPassListActivity.
 */
package pm.spin.spin_pass.ui.spinpasslist;

public interface SpinPassListActivity_GeneratedInjector {
  void injectSpinPassListActivity(SpinPassListActivity spinPassListActivity);
}
