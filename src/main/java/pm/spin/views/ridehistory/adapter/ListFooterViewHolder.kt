/*
 * Provides the footer row shown under the trip list, whose only job is to show or hide a progress
 * bar according to a NetworkState.
 */
package pm.spin.views.ridehistory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import pm.spin.R
import pm.spin.network.NetworkState

class ListFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(status: NetworkState) {
        // Only Loading shows the bar; every other state, including the else branch, hides it.
        itemView.findViewById<View>(R.id.progressBarFooter).isVisible =
            when (status) {
                NetworkState.Loading -> true
                NetworkState.Done -> false
                NetworkState.NetworkError() -> false
                NetworkState.ServerError() -> false
                else -> false
            }
    }

    companion object {
        fun create(parent: ViewGroup): ListFooterViewHolder {
            // Not attached to the parent here, because RecyclerView adds the row itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_footer, parent, false)
            return ListFooterViewHolder(view)
        }
    }
}
