package pm.spin.views.ridehistory;

public interface RideHistoryListFragment_GeneratedInjector {
  /**
   * Populates the injected fields of a list fragment created elsewhere.
   */
  void injectRideHistoryListFragment(RideHistoryListFragment rideHistoryListFragment);
}
