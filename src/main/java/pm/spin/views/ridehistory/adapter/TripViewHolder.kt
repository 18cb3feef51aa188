/*
 * Fills one ride history row with a trip's start time, duration text and amount paid, and reports
 * taps on the row.
 */
package pm.spin.views.ridehistory.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pm.spin.R
import pm.spin.models.ridehistory.Trip
import pm.spin.spin_core.TextUtils

class TripViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView
) {
    fun bind(trip: Trip, onTripSelected: (Trip) -> (Unit)) {

        with(itemView) {
            findViewById<TextView>(R.id.tv_formatted_time).text = trip.startedDateTimeText
            findViewById<TextView>(R.id.tv_time_diff_description).text =
                trip.tripDurationInMinutes
            findViewById<TextView>(R.id.tv_amount).text =
                TextUtils.formatMoney(
                    trip.spinCurrency.currency,
                    trip.userMoneyPaid
                )

            // Replaced at every bind, so a recycled row reports the trip it was last bound to.
            setOnClickListener {
                onTripSelected(trip)
            }
        }
    }
}
