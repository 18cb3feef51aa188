/*
 * Tells DiffUtil how promo lists changed: rows match by id, and a matched row counts as unchanged
 * only when the whole UserDiscount compares equal.
 */
package pm.spin.views.freerides.adapter

import androidx.recyclerview.widget.DiffUtil
import pm.spin.models.promos.UserDiscount

/**
 * Takes the new list before the old one; swapping them at a call site would invert every insert
 * and removal.
 */
class PromosDiffUtil(
    var newPromos: List<UserDiscount>,
    var oldPromos: List<UserDiscount>
): DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldPromos.size
    }

    override fun getNewListSize(): Int {
        return newPromos.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldPromos[oldItemPosition].id == newPromos[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldPromos[oldItemPosition] == newPromos[newItemPosition]
    }

    /**
     * Returns the default, so changed rows get no payload and rebind fully.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
