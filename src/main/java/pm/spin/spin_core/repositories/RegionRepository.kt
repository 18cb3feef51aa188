/*
 * Declares a one-shot region lookup and a region stream that follows location changes.
 */
package pm.spin.spin_core.repositories

import kotlinx.coroutines.flow.Flow
import pm.spin.spin_core.Resource
import pm.spin.spin_core.model.Region

interface RegionRepository {
    fun getRegion(): Flow<Resource<Region>>
    fun regionFlow(): Flow<Resource<Region>>
}
