/*
 * Backs a RecyclerView of promo rows with its own mutable copy of the list. updatePromoCodeList
 * diffs an incoming list against that copy and dispatches fine-grained change events, and
 * PromoCodeViewHolder draws each row.
 */
package pm.spin.views.freerides.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import pm.spin.R
import pm.spin.models.promos.UserDiscount
import pm.spin.utils.inflate

class PromoListAdapter: RecyclerView.Adapter<PromoCodeViewHolder>() {

    /**
     * Changed only in updatePromoCodeList; the caller's list is copied in, not kept.
     */
    private val listPromoCodes = mutableListOf<UserDiscount>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoCodeViewHolder {
        return PromoCodeViewHolder(
            parent.context,
            parent.inflate(R.layout.promo_code_list_item))

    }

    override fun onBindViewHolder(holder: PromoCodeViewHolder, position: Int) {
        holder.bind(listPromoCodes[position])
    }

    override fun getItemCount(): Int = listPromoCodes.size

    fun updatePromoCodeList(list: List<UserDiscount>) {
        // The diff is computed before the backing list is replaced, because the callback reads
        // listPromoCodes as the old list; dispatching after the swap lets the RecyclerView read
        // the new contents.
        DiffUtil.calculateDiff(PromosDiffUtil(list, listPromoCodes))
            .also {
                listPromoCodes.clear()
                listPromoCodes.addAll(list)
                it.dispatchUpdatesTo(this)
            }

    }
}
