/*
 * Resolves the current Region by sending location coordinates as strings to RegionApi, with each
 * call wrapped through fetchNetworkResource. getRegion does this once, while regionFlow repeats it
 * for each new coordinate pair.
 */
package pm.spin.spin_core.repositories

import android.location.Location
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import pm.spin.spin_core.Resource
import pm.spin.spin_core.api.RegionApi
import pm.spin.spin_core.model.Region
import pm.spin.spin_core.network.fetchNetworkResource
import pm.spin.spin_core.service.LocationService

@OptIn(ExperimentalCoroutinesApi::class)
internal class RegionRepositoryImpl(
    private val regionApi: RegionApi,
    private val locationService: LocationService
) : RegionRepository {

    override fun getRegion(): Flow<Resource<Region>> {
        val locationFlow = locationService.buildFlow()
        // The location is read inside the api lambda, so the wait happens after Loading is
        // emitted, and a location failure becomes an Error.
        return fetchNetworkResource(
            api = {
                val location = locationFlow.first()
                regionApi.getRegionFromCoordinates(
                    location.latitude.toString(),
                    location.longitude.toString()
                ).region
            }
        )
    }

    override fun regionFlow(): Flow<Resource<Region>> {
        val locationFlow: Flow<Location> = locationService.buildFlow()

        // Locations with the same latitude and longitude as the previous one are dropped.
        // transformLatest cancels an unfinished request when a new location arrives: moving from A
        // to B mid-call yields Loading for A, then Loading and the result for B.
        return locationFlow
            .distinctUntilChanged { a, b ->
                a.latitude == b.latitude && a.longitude == b.longitude
            }.transformLatest { last ->
                emitAll(
                    fetchNetworkResource(
                        api = {
                            regionApi.getRegionFromCoordinates(
                                last.latitude.toString(),
                                last.longitude.toString()
                            ).region
                        }
                    )
                )
            }
    }

}
