/*
 * Shows paged trips with an optional footer row below them that holds a progress bar. The footer
 * exists only while the list has items and netWorkState is Loading; setState keeps RecyclerView in
 * step by notifying an insert, removal or change of that last row.
 */
package pm.spin.views.ridehistory.adapter

import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import pm.spin.R
import pm.spin.models.ridehistory.Trip
import pm.spin.network.NetworkState
import pm.spin.utils.inflate

class RideHistoryListAdapter(private val onTripSelected: (Trip) -> (Unit)) :

    PagedListAdapter<Trip, RecyclerView.ViewHolder>(tripsDiffCallback) {
    var netWorkState: NetworkState =
        NetworkState.Loading

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA_VIEW_TYPE) {
            TripViewHolder(
                parent.inflate(R.layout.trip_history_list_item)
            )
        } else {
            ListFooterViewHolder.create(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any position past the paged items is the footer.
        return if (position < super.getItemCount()) DATA_VIEW_TYPE else FOOTER_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (DATA_VIEW_TYPE == viewType) {
            // getItem can return null for a row that is not loaded yet; such a row is left
            // unbound.
            getItem(position)?.let { (holder as TripViewHolder).bind(it, onTripSelected) }
        } else {
            (holder as ListFooterViewHolder).bind(
                netWorkState
            )
        }
    }

    // One extra row for the loading footer while loading
    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasFooter()) 1 else 0
    }

    private fun hasFooter(): Boolean {
        // An empty list shows no footer even while loading.
        return super.getItemCount() != 0 && netWorkState == NetworkState.Loading
    }

    /**
     * Example with 10 trips: Loading to Done removes the footer at position 10, Done to Loading
     * inserts it at 10.
     */
    fun setState(state: NetworkState) {
        val previousState = netWorkState
        val previousExtraRow = hasFooter()
        netWorkState =
            state
        val newExtraRow = hasFooter()
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                // After the change itemCount no longer includes the footer, so it equals the
                // footer's old position.
                notifyItemRemoved(itemCount)
            } else {
                notifyItemInserted(itemCount - 1)
            }
        } else if (newExtraRow && previousState != state) {
            notifyItemChanged(itemCount - 1)
        }
    }

    companion object {
        const val DATA_VIEW_TYPE = 1
        const val FOOTER_VIEW_TYPE = 2

        /**
         * Trips with the same id are the same row; their contents count as unchanged only when the
         * Trip objects are equal.
         */
        val tripsDiffCallback = object : DiffUtil.ItemCallback<Trip>() {
            override fun areItemsTheSame(oldItem: Trip, newItem: Trip): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Trip, newItem: Trip): Boolean {
                return oldItem == newItem
            }
        }
    }
}
