/*
 * A JSON model that splits a balance into cash and credits, both as Double.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BalanceBreakdown(
    @Json(name = "cash")
    val cash: Double,
    @Json(name = "credits")
    val credits: Double
)
