/*
 * Supplies the single navigation action out of EverydayHeroWelcomeFragment: an argument-free
 * NavDirections holding the resource id of the action to rnWrapperFragment, for
 * NavController.navigate.
 */
package pm.spin.views.freerides;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import pm.spin.R;

public class EverydayHeroWelcomeFragmentDirections {
  private EverydayHeroWelcomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionEverydayHeroWelcomeFragmentToRnWrapperFragment() {
    return new ActionOnlyNavDirections(R.id.action_everydayHeroWelcomeFragment_to_rnWrapperFragment);
  }
}
