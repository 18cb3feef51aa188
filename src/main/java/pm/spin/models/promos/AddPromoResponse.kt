/*
 * Wraps the single UserDiscount found under the "user_discounts" JSON key.
 */
package pm.spin.models.promos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddPromoResponse(
    @Json(name = "user_discounts") val userDiscount: UserDiscount
)
