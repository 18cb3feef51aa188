package pm.spin.views.ridehistory;

public interface RideHistoryDetailedFragment_GeneratedInjector {
  /**
   * Fills injected fields of an existing detailed-ride fragment.
   */
  void injectRideHistoryDetailedFragment(RideHistoryDetailedFragment rideHistoryDetailedFragment);
}
