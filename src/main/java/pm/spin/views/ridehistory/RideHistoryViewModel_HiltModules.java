/*
 * Registers RideHistoryViewModel with Hilt in two parts. BindsModule, installed in the ViewModel
 * component, adds the view model to a map keyed by its class-name string. KeyModule, installed in
 * the activity-retained component, adds that same string to a key set.
 */
package pm.spin.views.ridehistory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RideHistoryViewModel_HiltModules {
    private RideHistoryViewModel_HiltModules() {
    }

    @Module
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
        @StringKey("pm.spin.views.ridehistory.RideHistoryViewModel")
        public abstract ViewModel binds(RideHistoryViewModel viewModel);
    }

    @Module
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
        public static String provide() {
            // Must equal the StringKey on binds so both registrations name the same view model.
            return "pm.spin.views.ridehistory.RideHistoryViewModel";
        }
    }
}
