/*
 * Dagger module that supplies a LocationRepository backed by the injected LocationService; it is
 * unscoped, so each injection gets a new instance.
 */
package pm.spin.spin_core.di

import dagger.Module
import dagger.Provides
import pm.spin.spin_core.repositories.LocationRepository
import pm.spin.spin_core.repositories.LocationRepositoryImpl
import pm.spin.spin_core.service.LocationService

@Module
class LocationRepositoryModule {
    @Provides
    fun providesLocationRepository(locationService: LocationService): LocationRepository {
        return LocationRepositoryImpl(locationService)
    }
}
