/*
 * Models one stored payment entry parsed from JSON and derives display state from its raw status:
 * no status means valid, "pending" means pending, and any other value means invalid.
 */
package pm.spin.spin_payments.data.api.model

import com.squareup.moshi.Json
import pm.spin.spin_payments.R

data class PaymentsItem(
    @Json(name = "default")
    val default: Boolean,
    @Json(name = "exp_month")
    val expMonth: Int?,
    @Json(name = "exp_year")
    val expYear: Int?,
    @Json(name = "last4")
    val last4: String?,
    @Json(name = "status")
    val status: String?,
    @Json(name = "id")
    val id: String,
    @Json(name = "brand")
    val brand: String,
    @Json(name = "created_at")
    val createdAt: Int,
    @Json(name = "account_identifier")
    val accountIdentifier: String?
) {
    /**
     * True for any non-null status, since statusString is null only when status is.
     */
    val isInvalidOrPending: Boolean
        get()  = statusString != null

    val isPending: Boolean
        get()  = status == PAYMENT_STATUS_PENDING

    /**
     * Holds a string resource id for display, or null when there is no status to show.
     */
    val statusString : Int?
        get()  = if (status == null) {
            null
        } else if (status == PAYMENT_STATUS_PENDING) {
            R.string.pending
        } else {
            R.string.invalid
        }

}
