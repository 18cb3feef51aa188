/*
 * Wraps the trip API so callers get a NetworkResultWrapper instead of a raw network call. Each
 * request runs through safeApiCall on the injected IO dispatcher. No state is kept between calls.
 */
package pm.spin.repositories

import javax.inject.Inject
import javax.inject.Singleton
import pm.spin.models.dedicatedrentals.DedicatedRentals
import pm.spin.models.ridehistory.Trips
import pm.spin.network.DispatcherProvider
import pm.spin.network.api.TripAPI
import pm.spin.network.responsehandler.NetworkResultWrapper
import pm.spin.network.responsehandler.safeApiCall

/**
 * Data providing source for trips
 **/

@Singleton
class TripRepository @Inject constructor(
    private val tripAPI: TripAPI,
    private val dispatcherProvider: DispatcherProvider
) {
    /**
     * The page number goes unchanged to the API, so paging rules are set by the API.
     */
    suspend fun getUserTrips(page: Int): NetworkResultWrapper<Trips> {
        return safeApiCall(dispatcherProvider.io) {
            tripAPI.getUserTrips(page)
        }
    }

    suspend fun getDedicatedRentalTransactions(): NetworkResultWrapper<DedicatedRentals>{
        return safeApiCall(dispatcherProvider.io) { tripAPI.getDedicatedRentalTransactions() }
    }

}
