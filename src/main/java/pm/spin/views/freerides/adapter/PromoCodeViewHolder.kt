/*
 * Fills one promo list row from a UserDiscount: a title line, a scope line about validity or
 * activation, and an amount whose text, style and check icon depend on whether the promo is still
 * valid. Both branches of bind set the amount style and the icon visibility, so a recycled row
 * does not keep these from an earlier item.
 */
package pm.spin.views.freerides.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import pm.spin.R
import pm.spin.models.promos.UserDiscount

class PromoCodeViewHolder(val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(userDiscount: UserDiscount) {
        with(itemView) {
            findViewById<TextView>(R.id.tv_promo_code_title).text =
                if (userDiscount.isPromoSpinAccessOrEverydayHero) userDiscount.title else userDiscount.code
            findViewById<TextView>(R.id.tv_valid_until).text = getDetailsScope(userDiscount)
            if (userDiscount.promoValid) {
                findViewById<TextView>(R.id.tv_discount_amount).text = userDiscount.amount
                findViewById<ImageView>(R.id.iv_check_validity).background =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_check_circle_green_24, null)
                findViewById<ImageView>(R.id.iv_check_validity).visibility = View.VISIBLE
                TextViewCompat.setTextAppearance(
                    findViewById(R.id.tv_discount_amount),
                    R.style.FontSize12Green
                )
            } else {
                // An invalid promo shows the redeemed label in place of its amount.
                findViewById<TextView>(R.id.tv_discount_amount).text =
                    context.getString(R.string.redeemed)
                TextViewCompat.setTextAppearance(
                    findViewById(R.id.tv_discount_amount),
                    R.style.FontSize12Gray
                )
                findViewById<ImageView>(R.id.iv_check_validity).visibility = View.GONE
            }
        }
    }

    /**
     * Picks the scope line in priority order: the isPromoSpinAccessOrEverydayHero case always
     * reads redeemed_code; otherwise promoForArea and activationDate choose among four strings.
     * For example, both null gives valid_until with validUntilDate, while a region plus an
     * activation date gives the region-activation string with the formatted date.
     */
    private fun getDetailsScope(userDiscount: UserDiscount): String =
        when {
            userDiscount.isPromoSpinAccessOrEverydayHero -> context.getString(R.string.redeemed_code)
            userDiscount.promoForArea == null -> {
                // The null test is on activationDate, but formattedActivationDate is the value
                // shown.
                if (userDiscount.activationDate == null) context.getString(
                    R.string.valid_until,
                    userDiscount.validUntilDate
                ) else context.getString(
                    R.string.promo_available_starting_on, userDiscount.formattedActivationDate
                )
            }
            userDiscount.activationDate == null -> context.getString(
                R.string.promo_available_only_region_expiration,
                userDiscount.promoForArea,
                userDiscount.validUntilDate
            )
            else -> context.getString(
                R.string.promo_available_only_region_activation,
                userDiscount.promoForArea,
                userDiscount.formattedActivationDate
            )
        }
}
