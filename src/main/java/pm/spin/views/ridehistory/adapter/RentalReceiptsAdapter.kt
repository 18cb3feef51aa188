/*
 * Shows dedicated rental receipts in a RecyclerView, drawn with the trip row layout, and passes
 * row taps to the callback given at construction.
 */
package pm.spin.views.ridehistory.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import pm.spin.R
import pm.spin.models.dedicatedrentals.DedicatedRentalTransaction
import pm.spin.utils.inflate

class RentalReceiptsAdapter(private val onRentalReceiptSelected: (DedicatedRentalTransaction) -> Unit) :
    RecyclerView.Adapter<RentalReceiptViewHolder>() {

    /**
     * The adapter's own copy of the rows, so later changes to a list passed to
     * updateRentalReceipts do not show until the next update.
     */
    private val listRentalReceipts = mutableListOf<DedicatedRentalTransaction>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RentalReceiptViewHolder {
        return RentalReceiptViewHolder(parent.inflate(R.layout.trip_history_list_item))
    }

    override fun onBindViewHolder(
        holder: RentalReceiptViewHolder,
        position: Int
    ) {
        holder.bind(listRentalReceipts[position], onRentalReceiptSelected)
    }

    override fun getItemCount(): Int {
        return listRentalReceipts.size
    }

    /**
     * Replaces every row at once; an empty list leaves zero rows, and notifyDataSetChanged makes
     * the whole list redraw.
     */
    fun updateRentalReceipts(list: List<DedicatedRentalTransaction>) {
        listRentalReceipts.clear()
        listRentalReceipts.addAll(list)
        notifyDataSetChanged()
    }
}
