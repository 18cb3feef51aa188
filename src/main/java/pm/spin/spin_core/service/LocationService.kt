/*
 * Contract for a stream of device location updates as a Flow.
 */
package pm.spin.spin_core.service

import android.location.Location
import kotlinx.coroutines.flow.Flow

interface LocationService {
    fun buildFlow(): Flow<Location>
}
