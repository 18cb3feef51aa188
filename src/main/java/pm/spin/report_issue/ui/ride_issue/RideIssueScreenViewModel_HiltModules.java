/*
 * Makes RideIssueScreenViewModel available through Hilt's view model support. BindsModule, in the
 * ViewModelComponent, puts the view model into a map keyed by string. KeyModule, in the
 * ActivityRetainedComponent, adds the matching key to a string set.
 */
package pm.spin.report_issue.ui.ride_issue;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RideIssueScreenViewModel_HiltModules {
  private RideIssueScreenViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("pm.spin.report_issue.ui.ride_issue.RideIssueScreenViewModel")
    public abstract ViewModel binds(RideIssueScreenViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String provide() {
      return "pm.spin.report_issue.ui.ride_issue.RideIssueScreenViewModel";
    }
  }
}
