package pm.spin.models.promos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The body of a promo code request: the code the user typed.
 */
@JsonClass(generateAdapter = true)
data class PayloadUserDiscount(
    @Json(name = "code") val code: String
)
