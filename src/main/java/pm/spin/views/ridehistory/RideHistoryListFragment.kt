/*
 * Displays the user's trips as a paged RecyclerView list and reacts to loading state from
 * RideHistoryViewModel. The view model is stored in the back stack entry of the ride history
 * navigation graph, so this fragment shares one instance with the other fragments in that graph.
 * Paged lists go straight to the adapter. Network state either detaches the adapter on errors and
 * empty results or is forwarded to the adapter. A tapped trip is saved in the view model before
 * navigating to its detail screen.
 */
package pm.spin.views.ridehistory

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pm.spin.R
import pm.spin.models.ridehistory.Trip
import pm.spin.network.NetworkState
import pm.spin.utils.displayMessage
import pm.spin.views.ridehistory.adapter.RideHistoryListAdapter

private val View.rvRideHistory get() = findViewById<RecyclerView>(R.id.rvRideHistory)
private val View.tv_empty_view get() = findViewById<TextView>(R.id.tv_empty_view)

@AndroidEntryPoint
class RideHistoryListFragment :
    Hilt_RideHistoryListFragment(R.layout.trips_list_fragment) {

    // Resolved lazily because findNavController needs the fragment attached to a navigation host;
    // the first access happens when viewModel is first used in onViewCreated.
    private val backStackEntry by lazy { findNavController().getBackStackEntry(R.id.nav_graph_ride_history) }
    private val viewModel: RideHistoryViewModel by createViewModelLazy(
        RideHistoryViewModel::class,
        { backStackEntry.viewModelStore },
        factoryProducer = { (defaultViewModelProviderFactory ?: backStackEntry.defaultViewModelProviderFactory) }
    )

    // Built when the fragment is constructed and kept across view recreations; each row tap calls
    // onTripSelected with that row's Trip.
    private val rideHistoryListAdapter = RideHistoryListAdapter { onTripSelected(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().rvRideHistory.apply {
            adapter = rideHistoryListAdapter
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
        }

        // Start observing the paged lists
        viewModel.tripsPagedList.observe(
            viewLifecycleOwner,
            { pagedList -> handleTripsPagedList(pagedList) }
        )

        // Observe changes to the UI state
        viewModel.getState().observe(
            viewLifecycleOwner,
            { state -> handleState(state) }
        )
    }

    private fun handleTripsPagedList(tripsPagedList: PagedList<Trip>) {
        rideHistoryListAdapter.submitList(tripsPagedList)
    }

    private fun handleState(state: NetworkState) {
        when (state) {
            is NetworkState.NetworkError -> {
                // Detaching the adapter clears all rows, so the error message is not shown over
                // stale trips.
                requireView().rvRideHistory.adapter = null
                requireActivity().displayMessage(state)
            }
            is NetworkState.ServerError -> {
                requireView().rvRideHistory.adapter = null
                requireActivity().displayMessage(state)
            }
            NetworkState.PagedListIsEmpty -> {
                requireView().rvRideHistory.adapter = null
                requireView().tv_empty_view.visibility = View.VISIBLE
            }
            else -> {}
        }

        // Update adapter state
        if (!viewModel.listIsEmpty()) {
            rideHistoryListAdapter.setState(state)
        }
    }

    // The trip is stored in the shared view model first, since only startedDateTimeText is passed
    // as a navigation argument to the detail screen.
    fun onTripSelected(trip: Trip) {
        // Set currently selected trip so we can show it in detailed fragment
        viewModel.setSelectedTrip(trip)

        // Navigate to detailed view fragment
        val directions = RideHistoryTabsFragmentDirections
            .actionRideHistoryListFragmentToRideHistoryDetailedFragment(trip.startedDateTimeText)
        findNavController().navigate(directions)
    }
}
