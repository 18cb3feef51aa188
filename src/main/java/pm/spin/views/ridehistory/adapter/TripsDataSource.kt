/*
 * Pages a user's trip list from TripRepository into the Paging library, starting at page 1 and
 * asking for the next page number each time the list nears its end. Every load runs in the
 * supplied coroutine scope and reports progress through the state LiveData, which observers watch
 * for loading, done, empty and error states. Only forward paging is done, because loadBefore does
 * nothing.
 */
package pm.spin.views.ridehistory.adapter

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pm.spin.models.ridehistory.Trip
import pm.spin.network.NetworkState
import pm.spin.network.responsehandler.NetworkResultWrapper
import pm.spin.repositories.TripRepository

class TripsDataSource(
    private val tripRepository: TripRepository,
    private val coroutineScope: CoroutineScope
) : PageKeyedDataSource<Int, Trip>() {

    /**
     * Written with postValue from coroutines, so observers get each update on the main thread
     * wherever the load ran.
     */
    var state: MutableLiveData<NetworkState> = MutableLiveData()

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Trip>
    ) {
        coroutineScope.launch {
            updateState(NetworkState.Loading)
            when (val response = tripRepository.getUserTrips(1)) {
                is NetworkResultWrapper.NetworkError -> updateState(NetworkState.NetworkError())
                is NetworkResultWrapper.ServerError -> updateState(
                    NetworkState.ServerError(response.code, response.errorResponse?.error)
                )
                is NetworkResultWrapper.Success -> {
                    // A null previous key stops backward paging, and 2 is the key handed to the
                    // first loadAfter call.
                    callback.onResult(response.value.trips, null, 2)
                    // A null or empty first page is reported as PagedListIsEmpty instead of Done,
                    // so the view can show an empty state.
                    if (!response.value.trips.isNullOrEmpty()) {
                        updateState(NetworkState.Done)
                    } else {
                        updateState(NetworkState.PagedListIsEmpty)
                    }
                }
            }
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Trip>
    ) {
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Trip>
    ) {
        updateState(NetworkState.Loading)

        coroutineScope.launch {
            when (val response = tripRepository.getUserTrips(params.key)) {
                is NetworkResultWrapper.NetworkError -> updateState(NetworkState.NetworkError())
                is NetworkResultWrapper.ServerError -> updateState(NetworkState.ServerError(response.code, response.errorResponse?.error))
                is NetworkResultWrapper.Success -> {
                    // The next key is the current page plus one: key 2 fetches page 2 and passes
                    // on 3. On an error no callback is made, so no further page is requested.
                    callback.onResult(response.value.trips, params.key + 1)
                    updateState(NetworkState.Done)
                }
            }
        }
    }

    private fun updateState(state: NetworkState) {
        this.state.postValue(state)
    }
}
