/*
 * Backs the ride history screens with two data sets: a paged list of trips and a list of dedicated
 * rental transactions. Trips are pulled page by page through TripsDataSourceFactory, while rental
 * transactions are fetched once from TripRepository when the view model is created, with the
 * outcome reported in dedicatedRentalState. Views store the tapped trip or rental receipt in the
 * selection fields so other screens can read it.
 */
package pm.spin.views.ridehistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import pm.spin.models.dedicatedrentals.DedicatedRentalTransaction
import pm.spin.models.dedicatedrentals.DedicatedRentals
import pm.spin.models.ridehistory.Trip
import pm.spin.network.NetworkState
import pm.spin.network.responsehandler.NetworkResultWrapper
import pm.spin.repositories.TripRepository
import pm.spin.views.ridehistory.adapter.TripsDataSourceFactory

@HiltViewModel
class RideHistoryViewModel @Inject constructor(
    private val tripRepository: TripRepository
) : ViewModel() {
    val selectedTrip = MutableLiveData<Trip>()
    val selectedRentalReceipt = MutableLiveData<DedicatedRentalTransaction>()

    val dedicatedRentalTransactions = MutableLiveData<List<DedicatedRentalTransaction>>()
    val dedicatedRentalState = MutableLiveData<NetworkState>()

    private val tripsDataSourceFactory: TripsDataSourceFactory =
        TripsDataSourceFactory(
            viewModelScope,
            tripRepository
        )

    /**
     * Asks for 1 item on the first load, then 10 items per page.
     */
    private val tripsPagedListLiveData = LivePagedListBuilder(
        tripsDataSourceFactory, PagedList.Config.Builder()
            .setInitialLoadSizeHint(1)
            .setPageSize(10)
            .build()
    ).build()

    val tripsPagedList: LiveData<PagedList<Trip>>
        get() = tripsPagedListLiveData

    init {
        loadDedicatedRentalTransactions()
    }

    /**
     * Runs on viewModelScope, so the request is cancelled when the view model is cleared; a server
     * error keeps its code and the response's error text if there is one.
     */
    private fun loadDedicatedRentalTransactions(): Job = viewModelScope.launch {
        when (val result = tripRepository.getDedicatedRentalTransactions()) {
            is NetworkResultWrapper.Success -> showSuccess(result.value)
            is NetworkResultWrapper.ServerError -> showError(
                NetworkState.ServerError(
                    result.code,
                    result.errorResponse?.error
                )
            )
            is NetworkResultWrapper.NetworkError -> showError(NetworkState.NetworkError())
        }
    }

    private fun showError(networkState: NetworkState) {
        dedicatedRentalState.postValue(networkState)
    }

    private fun showSuccess(dedicatedRentals: DedicatedRentals) {
        // The state goes through postValue, so observers see it after the transaction list set
        // just below.
        dedicatedRentalState.postValue(NetworkState.Done)
        dedicatedRentalTransactions.value = dedicatedRentals.dedicatedRentalTransactions
    }

    fun getState(): LiveData<NetworkState> {
        // Follows whichever data source the factory last published, so load state keeps flowing
        // after the source is replaced; each call builds a new LiveData.
        return tripsDataSourceFactory.tripsDataSourceLiveData.switchMap { tripsDataSource ->
            tripsDataSource.state
        }
    }

    fun listIsEmpty(): Boolean {
        // No list built yet counts as empty.
        return tripsPagedList.value?.isEmpty() ?: true
    }

    fun setSelectedTrip(trip: Trip) {
        this.selectedTrip.value = trip
    }

    fun setSelectedRentalReceipt(dedicatedRentalTransaction: DedicatedRentalTransaction) {
        this.selectedRentalReceipt.value = dedicatedRentalTransaction
    }

    private fun currentSelectedTrip(): Trip? {
        return selectedTrip.value
    }
}
