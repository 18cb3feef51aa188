/*
 * Moshi-mapped pass rate that turns its slug into localized list and purchase text. Each list
 * getter matches the slug exactly against a fixed set of constants and returns an empty string for
 * any other slug. The purchase description first looks for a text override in the region, then a
 * ride-rate message built from the nested ScooterRate, then a generic expiry sentence.
 */
package pm.spin.spin_pass.model

import android.content.Context
import com.squareup.moshi.Json
import pm.spin.spin_core.TextUtils
import pm.spin.spin_core.model.Region
import pm.spin.spin_pass.R

/**
 * Keys looked up in the region's extended attributes. A value found there replaces the built-in
 * confirmation text, but only for the one slug it is paired with.
 */
private const val DAY_7_EXTENDED_ATTRIBUTE_KEY = "spin_pass_confirmation_message_7_days"
private const val DAY_30_EXTENDED_ATTRIBUTE_KEY = "spin_pass_confirmation_message_30_days"
private const val HOUR_24_EXTENDED_ATTRIBUTE_KEY = "spin_pass_confirmation_message_24_hours"

/**
 * The when blocks compare the slug with these values exactly, so an unknown slug or a change in
 * letter case falls to the empty-string branch.
 */
private const val SLUG_1_HOUR = "1h_pass"
private const val SLUG_2_HOURS = "2h_pass"
private const val SLUG_24_HOURS = "24h_pass"
private const val SLUG_7_DAYS = "7d_pass"
private const val SLUG_30_DAYS = "30d_pass"
private const val SLUG_30_DAYS_UNLOCK = "30d_unlock_pass"
private const val SLUG_30_DAYS_WEEK = "30d_week_pass"

data class PassRate(
    val name: String,
    val currency: String,
    @Json(name = "region_id")
    val regionId: Int,
    val slug: String,
    val interval: String,
    @Json(name = "interval_count")
    val intervalCount: Int,
    val amount: Int,
    val id: String,
    @Json(name = "tag_name")
    val tagName: String? = null,
    @Json(name = "auto_renew_enabled")
    val autoRenewEnabled: Boolean,
    @Json(name = "scooter_rate")
    val scooterRate: ScooterRate?,
) {

    /**
     * An empty result here, and from the two getters below, means the slug is not one of the
     * listed constants.
     */
    fun getDescription(context: Context): String {
        return when (slug) {
            SLUG_24_HOURS -> context.getString(R.string.spin_pass_list_description_24h_pass)
            SLUG_1_HOUR -> context.getString(R.string.spin_pass_list_description_1h_pass)
            SLUG_2_HOURS -> context.getString(R.string.spin_pass_list_description_2h_pass)
            SLUG_7_DAYS -> context.getString(R.string.spin_pass_list_description_7d_pass)
            SLUG_30_DAYS_UNLOCK -> context.getString(R.string.spin_pass_list_description_30d_unlock_pass)
            SLUG_30_DAYS_WEEK -> context.getString(R.string.spin_pass_list_description_30d_week_pass)
            SLUG_30_DAYS -> context.getString(R.string.spin_pass_list_description_30d_pass)
            else -> ""
        }
    }

    /**
     * Shorter variant of getDescription that handles the same slugs and has the same empty
     * fallback.
     */
    fun getDescriptionLimited(context: Context): String {
        return when (slug) {
            SLUG_24_HOURS -> context.getString(R.string.spin_pass_list_description_limited_24h_pass)
            SLUG_1_HOUR -> context.getString(R.string.spin_pass_list_description_limited_1h_pass)
            SLUG_2_HOURS -> context.getString(R.string.spin_pass_list_description_limited_2h_pass)
            SLUG_7_DAYS -> context.getString(R.string.spin_pass_list_description_limited_7d_pass)
            SLUG_30_DAYS_UNLOCK -> context.getString(R.string.spin_pass_list_description_limited_30d_unlock_pass)
            SLUG_30_DAYS_WEEK -> context.getString(R.string.spin_pass_list_description_limited_30d_week_pass)
            SLUG_30_DAYS -> context.getString(R.string.spin_pass_list_description_limited_30d_pass)
            else -> ""
        }
    }

    fun getSavesUpTo(context: Context): String {
        return when (slug) {
            SLUG_24_HOURS -> context.getString(R.string.spin_pass_saves_up_to_24h_pass)
            SLUG_1_HOUR -> context.getString(R.string.spin_pass_saves_up_to_1h_pass)
            SLUG_2_HOURS -> context.getString(R.string.spin_pass_saves_up_to_2h_pass)
            SLUG_7_DAYS -> context.getString(R.string.spin_pass_saves_up_to_7d_pass)
            SLUG_30_DAYS_UNLOCK -> context.getString(R.string.spin_pass_saves_up_to_30d_unlock_pass)
            SLUG_30_DAYS_WEEK -> context.getString(R.string.spin_pass_saves_up_to_30d_week_pass)
            SLUG_30_DAYS -> context.getString(R.string.spin_pass_saves_up_to_30d_pass)
            else -> ""
        }
    }

    /**
     * Tries the 24-hour, 7-day and 30-day overrides in that order, and keeps each one only when
     * the slug matches, so at most one can apply. A null region or a missing attribute moves on to
     * the next step. For example, slug "7d_pass" with a region that holds only the 24-hour key
     * gets a value from the first lookup, but takeIf drops it. The 7-day lookup then comes back
     * empty, so the scooter-rate branch decides. The unlock and week slugs never use a region
     * override.
     */
    fun getPurchaseDescription(context: Context, region: Region?): String {
        return region
            ?.getExtendedAttribute(HOUR_24_EXTENDED_ATTRIBUTE_KEY)
            ?.takeIf { slug == SLUG_24_HOURS }
            ?: region
                ?.getExtendedAttribute(DAY_7_EXTENDED_ATTRIBUTE_KEY)
                ?.takeIf { slug == SLUG_7_DAYS }
            ?: region
                ?.getExtendedAttribute(DAY_30_EXTENDED_ATTRIBUTE_KEY)
                ?.takeIf { slug == SLUG_30_DAYS }
            ?: if (scooterRate != null) {
                // When a scooter rate is present, its message is used whatever the slug is.
                getSpinPassConfirmationModalMessage(scooterRate, context)
            } else {
                // The week pass gets fixed text. Every other slug gets the expiry sentence, filled
                // with the server's intervalCount and interval values as they are.
                if (slug == SLUG_30_DAYS_WEEK) context.getString(R.string.spin_pass_week_days_description)
                else context.getString(
                    R.string.spin_pass_your_spin_pass_exp,
                    intervalCount.toString(),
                    interval
                )
            }
    }

    /**
     * Formats the base and effective rates in the rate's own currency. A base rate of exactly 0 is
     * shown as the localized "free" string, upper-cased, instead of a formatted zero.
     */
    private fun getSpinPassConfirmationModalMessage(
        localScooterRate: ScooterRate,
        context: Context
    ) = context.getString(
        R.string.spin_pass_ride_rate_confirmation_modal_message,
        if (localScooterRate.baseRate == 0)
            context.getString(R.string.free).uppercase()
        else
            TextUtils.formatMoney(localScooterRate.currency, localScooterRate.baseRate),
        TextUtils.formatMoney(localScooterRate.currency, localScooterRate.effectiveRate)
    )
}
