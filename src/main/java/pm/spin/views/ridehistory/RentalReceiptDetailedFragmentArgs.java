/*
 * Typed holder for the single required String argument, dateTime, passed to
 * RentalReceiptDetailedFragment through a navigation argument Bundle. Values live in a
 * name-to-value map. fromBundle reads and validates them on the receiving side, toBundle writes
 * them back, and Builder creates an instance from a dateTime or from a copy of existing arguments.
 * Every creation path stores a non-null dateTime or throws IllegalArgumentException.
 */
package pm.spin.views.ridehistory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RentalReceiptDetailedFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; it is filled only during construction or fromBundle, and this class
   * has no setter.
   */
  private final HashMap arguments = new HashMap();

  private RentalReceiptDetailedFragmentArgs() {
  }

  /**
   * Copies the builder's map, so later Builder edits do not leak into an already built instance.
   */
  private RentalReceiptDetailedFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RentalReceiptDetailedFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RentalReceiptDetailedFragmentArgs __result = new RentalReceiptDetailedFragmentArgs();
    // Sets the loader the Bundle uses to unparcel its values before any key is read.
    bundle.setClassLoader(RentalReceiptDetailedFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("dateTime")) {
      String dateTime;
      dateTime = bundle.getString("dateTime");
      // A present key holding null is rejected, just like a missing key.
      if (dateTime == null) {
        throw new IllegalArgumentException("Argument \"dateTime\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("dateTime", dateTime);
    } else {
      throw new IllegalArgumentException("Required argument \"dateTime\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDateTime() {
    return (String) arguments.get("dateTime");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("dateTime")) {
      String dateTime = (String) arguments.get("dateTime");
      __result.putString("dateTime", dateTime);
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
    RentalReceiptDetailedFragmentArgs that = (RentalReceiptDetailedFragmentArgs) object;
    if (arguments.containsKey("dateTime") != that.arguments.containsKey("dateTime")) {
      return false;
    }
    if (getDateTime() != null ? !getDateTime().equals(that.getDateTime()) : that.getDateTime() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Equals 31 plus the string hash; for dateTime "a" (hash 97) this gives 128.
    return 31 * 1 + (getDateTime() != null ? getDateTime().hashCode() : 0);
  }

  @Override
  public String toString() {
    return "RentalReceiptDetailedFragmentArgs{"
        + "dateTime=" + getDateTime()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(RentalReceiptDetailedFragmentArgs original) {
      // Copies entries, so setting a value on this builder leaves original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String dateTime) {
      if (dateTime == null) {
        throw new IllegalArgumentException("Argument \"dateTime\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("dateTime", dateTime);
    }

    @NonNull
    public RentalReceiptDetailedFragmentArgs build() {
      RentalReceiptDetailedFragmentArgs result = new RentalReceiptDetailedFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setDateTime(@NonNull String dateTime) {
      if (dateTime == null) {
        throw new IllegalArgumentException("Argument \"dateTime\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("dateTime", dateTime);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDateTime() {
      return (String) arguments.get("dateTime");
    }
  }
}
