/*
 * Hands out the location flow passed in; by default it completes immediately without emitting.
 */
package pm.spin.spin_core.test

import android.location.Location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import pm.spin.spin_core.service.LocationService

class FakeLocationService(
    private val flow: Flow<Location> = flowOf()
): LocationService {
    override fun buildFlow(): Flow<Location> = flow
}
