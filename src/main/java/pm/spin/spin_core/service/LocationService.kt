package pm.spin.spin_core.service

import android.location.Location
import kotlinx.coroutines.flow.Flow

interface LocationService {
    /**
     * Emitted values may be null, so collectors must handle a missing location.
     */
    fun buildFlow(): Flow<Location?>
}
