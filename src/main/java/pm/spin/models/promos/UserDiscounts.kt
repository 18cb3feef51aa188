/*
 * Wraps the list of user discounts found under the user_discounts JSON key.
 */
package pm.spin.models.promos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDiscounts(
    @Json(name = "user_discounts")
    val listUserDiscounts: List<UserDiscount>
)
