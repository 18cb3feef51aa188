/*
 * Declares a single method that performs injection into a given MainActivity instance.
 */
package pm.spin.report_issue;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
