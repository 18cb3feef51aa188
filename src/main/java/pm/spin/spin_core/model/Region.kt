package pm.spin.spin_core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pm.spin.spin_core.fromSecondsSinceMidnight
import java.time.LocalDateTime
import java.time.format.DateTimeFormatterBuilder
import java.util.Locale

/**
 * The region specific data:
 *  - id: identifier of the region
 *  - name: name of the region
 *  - currency: currency code of the region
 */

@JsonClass(generateAdapter = true)
data class Region(
    val id: Int,
    val name: String,
    val currency: String,
    @Json(name = "paypal_enabled")
    val paypalEnabled: Boolean,
    // Operating hours run from [unavailableBefore] seconds since midnight until [unavailableAfter]
    // seconds since midnight. Missing values default to the start and the end of the day.
    @Json(name = "unavailable_before")
    val unavailableBefore: Int? = null,
    @Json(name = "unavailable_after")
    val unavailableAfter: Int? = null,
    @Json(name = "extended_attributes")
    val extendedAttributes: Map<String, String>? = null
) {
    fun getExtendedAttribute(name: String) : String? {
        return extendedAttributes?.get(name)
    }

    fun getExtendedAttributeBooleanValue(name: String) : Boolean {
        // Comparison ignores case; a missing attribute or any other value gives false.
        return getExtendedAttribute(name)?.lowercase(Locale.ROOT) == "true"
    }

    private val startLocalDateTime by lazy { LocalDateTime.now().fromSecondsSinceMidnight(unavailableBefore ?: 0)  }
    /**
     * 86399 seconds is 23:59:59, the last second of the day.
     */
    private val endLocalDateTime by lazy { LocalDateTime.now().fromSecondsSinceMidnight(unavailableAfter ?: 86399) }


    /**
     * "hh" with "a" is a 12-hour clock with an AM/PM marker.
     */
    private val dateTimeFormatter = DateTimeFormatterBuilder().appendPattern("hh:mm a").toFormatter()

    fun isInOperatingHours(localDateTime: LocalDateTime) =
        OperatingHours(
            localDateTime.fromSecondsSinceMidnight(unavailableBefore ?: 0),
            localDateTime.fromSecondsSinceMidnight(unavailableAfter ?: 86399)
        ).contains(localDateTime)

    // Formatted start and end of the operating hours for display.
    val startTime = startLocalDateTime.format(dateTimeFormatter)
    val endTime = endLocalDateTime.format(dateTimeFormatter)
}
