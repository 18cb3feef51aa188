/*
 * Holds one promo discount as decoded from JSON and builds display strings from it. The dates go
 * through getFormattedDate, and the amount is either shown raw or formatted as money, depending on
 * the promo. The amounts and dates are nullable, and each derived string falls back to an empty
 * string when its source is null.
 */
package pm.spin.models.promos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pm.spin.spin_core.TextUtils
import pm.spin.spin_core.session.model.SpinCurrency
import pm.spin.utils.getFormattedDate

@JsonClass(generateAdapter = true)
data class UserDiscount(

    @Json(name = "active") val active: Boolean,
    @Json(name = "amount_left") val amountLeft: Double? = 0.0,
    @Json(name = "code") val code: String,
    @Json(name = "currency") val spinCurrency: SpinCurrency,
    @Json(name = "description") val description: String,
    @Json(name = "expires_at") val expiresAt: Long?,
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "total_amount") val totalAmount: Double? = 0.0,
    @Json(name = "type") val promoType: PromoType,
    @Json(name = "activates_at") val activationDate: Long?,
    @Json(name = "area_display_name") val promoForArea: String?

) {
    enum class PromoType(val promoType: String) {
        @Json(name = "rides") RIDES("rides"),
        @Json(name = "everyday_hero") EVERYDAY_HERO("everyday_hero"),
        @Json(name = "EUR") EUR("EUR"),
        @Json(name = "USD") USD("USD"),
        @Json(name = "GBP") GBP("GBP"),
        @Json(name = "CAD") CAD("CAD")

    }

    /**
     * For RIDES, or when id is "0", the raw number is shown, so 5.0 becomes "5.0"; otherwise the
     * amount is formatted with the currency of spinCurrency.
     */
    val amount: String get() =
        amountLeft?.let { amount ->
            val formattedAmount =
                if (promoType == PromoType.RIDES || isPromoSpinAccessOrEverydayHero)
                    amount.toString()
                else
                    TextUtils.formatMoney(spinCurrency.currency, amountLeft)
            formattedAmount
        } ?: ""

    val isPromoSpinAccessOrEverydayHero: Boolean get() = id == "0"

    // Timestamps are in seconds; the formatter expects milliseconds.
    val validUntilDate: String get() {
        val date = expiresAt?.times(1000)?.let(::getFormattedDate)
        return date ?: ""
    }

    val formattedActivationDate: String get() =
        activationDate?.times(1000)?.let(::getFormattedDate) ?: ""

    /**
     * True only when amountLeft is strictly positive; 0.0 or null both give false.
     */
    val promoValid: Boolean
        get() = amountLeft?.let { amount ->
            amount > 0.00
        } ?: false

}
