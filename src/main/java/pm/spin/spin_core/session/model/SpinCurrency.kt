/*
 * Supported currencies; each constant maps to and from JSON by its matching code string.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.Json

enum class SpinCurrency(val currency: String) {
    @Json(name = "USD")
    USD("USD"),

    @Json(name = "GBP")
    GBP("GBP"),

    @Json(name = "EUR")
    EUR("EUR"),

    @Json(name = "CAD")
    CAD("CAD"),
}
