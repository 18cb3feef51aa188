/*
 * JSON rates keyed 1_month, 3_months and 1_year, mapped to the month, months and year integers.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpinUnlimitedRates(
    @Json(name = "1_month")
    val month: Int,

    @Json(name = "3_months")
    val months: Int,

    @Json(name = "1_year")
    val year: Int
)
