/*
 * Builds a fresh TripsDataSource whenever the paged list needs one and publishes it through
 * tripsDataSourceLiveData, so callers can reach the current source's state.
 */
package pm.spin.views.ridehistory.adapter

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import kotlinx.coroutines.CoroutineScope
import pm.spin.models.ridehistory.Trip
import pm.spin.repositories.TripRepository

class TripsDataSourceFactory(
    private val coroutineScope: CoroutineScope,
    private val tripRepository: TripRepository
) : DataSource.Factory<Int, Trip>() {

    val tripsDataSourceLiveData = MutableLiveData<TripsDataSource>()

    override fun create(): DataSource<Int, Trip> {
        val tripsDataSource = TripsDataSource(tripRepository, coroutineScope)
        tripsDataSourceLiveData.postValue(tripsDataSource)
        return tripsDataSource
    }
}
