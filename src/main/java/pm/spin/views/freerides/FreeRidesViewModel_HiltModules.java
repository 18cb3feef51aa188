/*
 * Registers FreeRidesViewModel with Hilt's view model lookup in two halves. KeyModule adds the
 * class-name key to a string set in the activity-retained component, and BindsModule maps that
 * same key to the view model in the view model component.
 */
package pm.spin.views.freerides;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FreeRidesViewModel_HiltModules {
  private FreeRidesViewModel_HiltModules() {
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
      return "pm.spin.views.freerides.FreeRidesViewModel";
    }
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey must equal the string KeyModule.provide returns, or the two registrations stop
     * matching.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("pm.spin.views.freerides.FreeRidesViewModel")
    public abstract ViewModel binds(FreeRidesViewModel vm);
  }
}
