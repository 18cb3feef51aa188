package pm.spin.views.ridehistory;

public interface RentalReceiptDetailedFragment_GeneratedInjector {
  /**
   * Populates injected fields of an existing receipt fragment.
   */
  void injectRentalReceiptDetailedFragment(
      RentalReceiptDetailedFragment rentalReceiptDetailedFragment);
}
