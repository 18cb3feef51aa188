/*
 * Fills one list row with a dedicated rental transaction, reusing the trip row's view ids, and
 * reports taps on the row.
 */
package pm.spin.views.ridehistory.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pm.spin.R
import pm.spin.models.dedicatedrentals.DedicatedRentalTransaction

class RentalReceiptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView
) {
    fun bind(dedicatedRentalTransactions: DedicatedRentalTransaction,
             onRentalReceiptSelected: (DedicatedRentalTransaction) -> (Unit)) {

        with(itemView) {
            findViewById<TextView>(R.id.tv_formatted_time).text = dedicatedRentalTransactions.formattedDateTimeText
            // The description is a fixed string resource rather than data from the transaction.
            findViewById<TextView>(R.id.tv_time_diff_description).text = context.getString(R.string.monthly_rental_program)
            findViewById<TextView>(R.id.tv_amount).text = dedicatedRentalTransactions.formattedAmount

            // Replaced at every bind, so a recycled row reports the transaction it was last bound
            // to.
            setOnClickListener {
                onRentalReceiptSelected(dedicatedRentalTransactions)
            }
        }
    }
}
