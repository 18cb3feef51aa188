/*
 * Holds the navigation actions out of FreeRidesFragment. Each static method returns an
 * argument-free NavDirections that carries one action resource id, leading to
 * referralsTermsFragment or everydayHeroWelcomeFragment.
 */
package pm.spin.views.freerides;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import pm.spin.R;

public class FreeRidesFragmentDirections {
  private FreeRidesFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFreeRidesFragmentToReferralsTermsFragment() {
    return new ActionOnlyNavDirections(R.id.action_freeRidesFragment_to_referralsTermsFragment);
  }

  @NonNull
  public static NavDirections actionFreeRidesFragmentToEverydayHeroWelcomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_freeRidesFragment_to_everydayHeroWelcomeFragment);
  }
}
