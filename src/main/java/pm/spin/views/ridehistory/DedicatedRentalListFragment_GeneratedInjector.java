/*
 * Contract a Hilt component implements to inject a DedicatedRentalListFragment.
 */
package pm.spin.views.ridehistory;

public interface DedicatedRentalListFragment_GeneratedInjector {
  void injectDedicatedRentalListFragment(DedicatedRentalListFragment dedicatedRentalListFragment);
}
