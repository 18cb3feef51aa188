package pm.spin.views.ridehistory;

public interface RideHistoryTabsFragment_GeneratedInjector {
  /**
   * Fills injected fields of an existing tabs fragment.
   */
  void injectRideHistoryTabsFragment(RideHistoryTabsFragment rideHistoryTabsFragment);
}
