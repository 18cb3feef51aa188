package pm.spin.views.ridehistory;

public interface RideHistoryActivity_GeneratedInjector {
  /**
   * RideHistoryActivity's injected flag in its parent class limits this to one call per activity.
   */
  void injectRideHistoryActivity(RideHistoryActivity rideHistoryActivity);
}
