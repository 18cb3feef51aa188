/*
 * Carries the required tripStartDate string into RideHistoryDetailedFragment via a navigation
 * argument Bundle. fromBundle builds an instance on the receiving side and rejects a missing or
 * null tripStartDate with IllegalArgumentException. toBundle turns the instance back into a Bundle
 * under the same key, and Builder creates new arguments from a string or edits a copy of existing
 * ones. Equality and hashing use only tripStartDate.
 */
package pm.spin.views.ridehistory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RideHistoryDetailedFragmentArgs implements NavArgs {
  /**
   * Maps the argument name to its value; only the constructors and fromBundle write to it.
   */
  private final HashMap arguments = new HashMap();

  private RideHistoryDetailedFragmentArgs() {
  }

  /**
   * Used by Builder.build; putAll copies the entries, so the instance is detached from the
   * builder's map.
   */
  private RideHistoryDetailedFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RideHistoryDetailedFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RideHistoryDetailedFragmentArgs __result = new RideHistoryDetailedFragmentArgs();
    // Set before any lookup so the values are unparcelled with this class's loader.
    bundle.setClassLoader(RideHistoryDetailedFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tripStartDate")) {
      String tripStartDate;
      tripStartDate = bundle.getString("tripStartDate");
      if (tripStartDate == null) {
        throw new IllegalArgumentException("Argument \"tripStartDate\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tripStartDate", tripStartDate);
    } else {
      // No default exists, so a bundle without the key cannot produce an instance.
      throw new IllegalArgumentException("Required argument \"tripStartDate\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTripStartDate() {
    return (String) arguments.get("tripStartDate");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every creation path stores tripStartDate, so the key is always written here, and
    // fromBundle(toBundle()) yields an equal instance.
    if (arguments.containsKey("tripStartDate")) {
      String tripStartDate = (String) arguments.get("tripStartDate");
      __result.putString("tripStartDate", tripStartDate);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RideHistoryDetailedFragmentArgs that = (RideHistoryDetailedFragmentArgs) object;
    // Key presence is compared first, then the values, with null handled on both sides.
    if (arguments.containsKey("tripStartDate") != that.arguments.containsKey("tripStartDate")) {
      return false;
    }
    if (getTripStartDate() != null ? !getTripStartDate().equals(that.getTripStartDate()) : that.getTripStartDate() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // For tripStartDate "ab" the string hash is 97*31+98 = 3105, so the result is 31 + 3105 =
    // 3136.
    return 31 * 1 + (getTripStartDate() != null ? getTripStartDate().hashCode() : 0);
  }

  @Override
  public String toString() {
    return "RideHistoryDetailedFragmentArgs{"
        + "tripStartDate=" + getTripStartDate()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(RideHistoryDetailedFragmentArgs original) {
      // Starts from an existing instance's entries, so one value can be replaced without touching
      // the original.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String tripStartDate) {
      if (tripStartDate == null) {
        throw new IllegalArgumentException("Argument \"tripStartDate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tripStartDate", tripStartDate);
    }

    @NonNull
    public RideHistoryDetailedFragmentArgs build() {
      RideHistoryDetailedFragmentArgs result = new RideHistoryDetailedFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setTripStartDate(@NonNull String tripStartDate) {
      if (tripStartDate == null) {
        throw new IllegalArgumentException("Argument \"tripStartDate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tripStartDate", tripStartDate);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTripStartDate() {
      return (String) arguments.get("tripStartDate");
    }
  }
}
