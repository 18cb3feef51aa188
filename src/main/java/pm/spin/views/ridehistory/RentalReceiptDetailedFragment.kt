package pm.spin.views.ridehistory

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.navGraphViewModels
import dagger.hilt.android.AndroidEntryPoint
import pm.spin.R

/**
 * Shows the rate, tax and total of the receipt picked in DedicatedRentalListFragment, read from
 * the graph-scoped view model; its dateTime argument is the toolbar title.
 */
@AndroidEntryPoint
class RentalReceiptDetailedFragment : Hilt_RentalReceiptDetailedFragment(R.layout.rental_receipt_details) {

    private val viewModel: RideHistoryViewModel by navGraphViewModels(R.id.nav_graph_ride_history) { defaultViewModelProviderFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.selectedRentalReceipt.observe(viewLifecycleOwner) { receipt ->
            view.findViewById<TextView>(R.id.tv_rental_rate).text = receipt.getFormattedDedicatedRentalRateAmount()
            view.findViewById<TextView>(R.id.tv_rental_tax).text = receipt.getFormattedTaxAmount()
            view.findViewById<TextView>(R.id.tv_rental_total).text = receipt.formattedAmount
        }
    }
}
