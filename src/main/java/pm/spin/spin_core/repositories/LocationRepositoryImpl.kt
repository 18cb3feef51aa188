/*
 * Implements LocationRepository by taking one value from the location service's flow on the IO
 * dispatcher.
 */
package pm.spin.spin_core.repositories

import android.location.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import pm.spin.spin_core.service.LocationService

internal class LocationRepositoryImpl(
    private val locationService: LocationService,
) : LocationRepository {

    override suspend fun getLastLocation(): Location = withContext(Dispatchers.IO) {
        // first() suspends until the flow emits and then cancels it; if the flow ends empty, it
        // throws NoSuchElementException.
        return@withContext locationService.buildFlow().first()
    }

}
