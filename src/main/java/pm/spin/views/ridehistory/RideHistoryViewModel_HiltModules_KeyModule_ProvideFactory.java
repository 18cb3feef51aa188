/*
 * Exposes the KeyModule key string as a Dagger Factory. Both get and the static provide call
 * KeyModule.provide and reject a null result.
 */
package pm.spin.views.ridehistory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RideHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }

    public static RideHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(RideHistoryViewModel_HiltModules.KeyModule.provide());
    }

    /**
     * The single shared instance is created lazily by JVM class initialization on the first create
     * call.
     */
    private static final class InstanceHolder {
        private static final RideHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RideHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
