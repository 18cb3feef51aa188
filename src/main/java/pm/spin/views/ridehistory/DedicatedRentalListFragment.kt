/*
 * Lists dedicated rental receipts newest first, taken from a view model shared across the ride
 * history navigation graph. It shows an empty-state message when the list is null or empty, and
 * displays network or server errors. Tapping a receipt stores it in the shared view model before
 * navigating to the detail screen.
 */
package pm.spin.views.ridehistory

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import pm.spin.R
import pm.spin.models.dedicatedrentals.DedicatedRentalTransaction
import pm.spin.network.NetworkState
import pm.spin.utils.displayMessage
import pm.spin.views.ridehistory.adapter.RentalReceiptsAdapter

@AndroidEntryPoint
class DedicatedRentalListFragment : Hilt_DedicatedRentalListFragment(R.layout.trips_list_fragment) {
    /**
     * Scoped to the ride history graph, so every destination requesting it with this scope shares
     * this instance and its selected receipt.
     */
    private val viewModel: RideHistoryViewModel by navGraphViewModels(R.id.nav_graph_ride_history) { defaultViewModelProviderFactory }

    private val rentalReceiptsAdapter = RentalReceiptsAdapter(this::onRentalReceiptSelected)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(requireView().findViewById<RecyclerView>(R.id.rvRideHistory)) {
            adapter = rentalReceiptsAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
            setHasFixedSize(true)
        }

        viewModel.dedicatedRentalTransactions.observe(viewLifecycleOwner) { handleTransactions(it) }
        viewModel.dedicatedRentalState.observe(viewLifecycleOwner) { handleState(it) }
    }

    private fun handleTransactions(transactions: List<DedicatedRentalTransaction>?) {
        if (!transactions.isNullOrEmpty()) {
            // Sorted by createdAt descending, e.g. receipts created at 3, 9 and 5 are shown as 9,
            // 5, 3.
            val isSorted = transactions.sortedByDescending { rentalReceipt ->
                rentalReceipt.createdAt
            }
            rentalReceiptsAdapter.updateRentalReceipts(isSorted)
        } else {
            requireView().findViewById<TextView>(R.id.tv_empty_view).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_empty_view).text = getString(R.string.no_rental_receipts)
        }
    }

    private fun handleState(state: NetworkState) {
        when (state) {
            is NetworkState.NetworkError, is NetworkState.ServerError -> {
                requireActivity().displayMessage(state)
            }
            else -> {}
        }
    }

    private fun onRentalReceiptSelected(dedicatedRentalTransaction: DedicatedRentalTransaction) {
        // The selection is stored before navigating, and the formatted date text travels as the
        // navigation argument.
        viewModel.setSelectedRentalReceipt(dedicatedRentalTransaction)
        findNavController().navigate(
            RideHistoryTabsFragmentDirections
                .actionRideHistoryListFragmentToRentalReceiptDetailedFragment(dedicatedRentalTransaction.formattedDateTimeText)
        )
    }
}
