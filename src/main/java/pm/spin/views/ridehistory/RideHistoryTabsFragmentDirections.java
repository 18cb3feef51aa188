/*
 * Builds the navigation actions that leave the ride-history tabs screen, each carrying one
 * required String: a trip start date for the detailed ride screen, or a date-time for the detailed
 * rental receipt. The two static methods create action objects that implement NavDirections.
 * Navigation reads getActionId to pick the destination and getArguments to get a Bundle whose key
 * matches what RideHistoryDetailedFragmentArgs or RentalReceiptDetailedFragmentArgs expects in
 * fromBundle. Both action types reject null in their constructors and setters.
 */
package pm.spin.views.ridehistory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import pm.spin.R;

public class RideHistoryTabsFragmentDirections {
  private RideHistoryTabsFragmentDirections() {
  }

  /**
   * Entry point for opening one trip; setTripStartDate can adjust the returned object before
   * navigating.
   */
  @NonNull
  public static ActionRideHistoryListFragmentToRideHistoryDetailedFragment actionRideHistoryListFragmentToRideHistoryDetailedFragment(
      @NonNull String tripStartDate) {
    return new ActionRideHistoryListFragmentToRideHistoryDetailedFragment(tripStartDate);
  }

  /**
   * Entry point for opening a rental receipt; throws IllegalArgumentException when dateTime is
   * null.
   */
  @NonNull
  public static ActionRideHistoryListFragmentToRentalReceiptDetailedFragment actionRideHistoryListFragmentToRentalReceiptDetailedFragment(
      @NonNull String dateTime) {
    return new ActionRideHistoryListFragmentToRentalReceiptDetailedFragment(dateTime);
  }

  public static class ActionRideHistoryListFragmentToRideHistoryDetailedFragment implements NavDirections {
    /**
     * Holds tripStartDate under the key RideHistoryDetailedFragmentArgs reads, so renaming the key
     * here breaks the receiving side.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from the static factory above, and the key is present from
     * the start.
     */
    private ActionRideHistoryListFragmentToRideHistoryDetailedFragment(@NonNull String tripStartDate) {
      if (tripStartDate == null) {
        throw new IllegalArgumentException("Argument \"tripStartDate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tripStartDate", tripStartDate);
    }

    /**
     * Mutates this object in place and returns it for chaining; a null value throws and leaves the
     * previous date intact.
     */
    @NonNull
    public ActionRideHistoryListFragmentToRideHistoryDetailedFragment setTripStartDate(
        @NonNull String tripStartDate) {
      if (tripStartDate == null) {
        throw new IllegalArgumentException("Argument \"tripStartDate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tripStartDate", tripStartDate);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes to it do not flow back into this action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("tripStartDate")) {
        String tripStartDate = (String) arguments.get("tripStartDate");
        __result.putString("tripStartDate", tripStartDate);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_rideHistoryListFragment_to_rideHistoryDetailedFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTripStartDate() {
      return (String) arguments.get("tripStartDate");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionRideHistoryListFragmentToRideHistoryDetailedFragment that = (ActionRideHistoryListFragmentToRideHistoryDetailedFragment) object;
      if (arguments.containsKey("tripStartDate") != that.arguments.containsKey("tripStartDate")) {
        return false;
      }
      if (getTripStartDate() != null ? !getTripStartDate().equals(that.getTripStartDate()) : that.getTripStartDate() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines the argument hash and the action id. For tripStartDate "a" (hash 97), result
      // becomes 31 + 97 = 128, then 31 * 128 + actionId = 3968 + actionId.
      int result = 1;
      result = 31 * result + (getTripStartDate() != null ? getTripStartDate().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the numeric action id, not the resource name.
      return "ActionRideHistoryListFragmentToRideHistoryDetailedFragment(actionId=" + getActionId() + "){"
          + "tripStartDate=" + getTripStartDate()
          + "}";
    }
  }

  public static class ActionRideHistoryListFragmentToRentalReceiptDetailedFragment implements NavDirections {
    /**
     * Stores dateTime under the key RentalReceiptDetailedFragmentArgs.fromBundle requires.
     */
    private final HashMap arguments = new HashMap();

    private ActionRideHistoryListFragmentToRentalReceiptDetailedFragment(@NonNull String dateTime) {
      if (dateTime == null) {
        throw new IllegalArgumentException("Argument \"dateTime\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("dateTime", dateTime);
    }

    /**
     * Replaces dateTime in place; null is rejected before the map is touched.
     */
    @NonNull
    public ActionRideHistoryListFragmentToRentalReceiptDetailedFragment setDateTime(
        @NonNull String dateTime) {
      if (dateTime == null) {
        throw new IllegalArgumentException("Argument \"dateTime\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("dateTime", dateTime);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Emits dateTime as a plain String entry; construction guarantees the key, so the Bundle
      // always passes the receiving fromBundle check.
      Bundle __result = new Bundle();
      if (arguments.containsKey("dateTime")) {
        String dateTime = (String) arguments.get("dateTime");
        __result.putString("dateTime", dateTime);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_rideHistoryListFragment_to_rentalReceiptDetailedFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDateTime() {
      return (String) arguments.get("dateTime");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionRideHistoryListFragmentToRentalReceiptDetailedFragment that = (ActionRideHistoryListFragmentToRentalReceiptDetailedFragment) object;
      if (arguments.containsKey("dateTime") != that.arguments.containsKey("dateTime")) {
        return false;
      }
      if (getDateTime() != null ? !getDateTime().equals(that.getDateTime()) : that.getDateTime() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Same scheme as the other action: dateTime "x" (hash 120) gives 31 + 120 = 151, then 31 *
      // 151 + actionId = 4681 + actionId.
      int result = 1;
      result = 31 * result + (getDateTime() != null ? getDateTime().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRideHistoryListFragmentToRentalReceiptDetailedFragment(actionId=" + getActionId() + "){"
          + "dateTime=" + getDateTime()
          + "}";
    }
  }
}
