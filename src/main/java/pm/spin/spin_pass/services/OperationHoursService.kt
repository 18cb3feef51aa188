/*
 * Declares a flow that repeatedly reports whether a region is operating.
 */
package pm.spin.spin_pass.services

import kotlinx.coroutines.flow.Flow
import pm.spin.spin_core.model.Region

interface OperationHoursService {
    fun track(region: Region, delayMillis: Long): Flow<OperationHoursTrack>
}
