package pm.spin.spin_core.model

import java.time.LocalDateTime

data class OperatingHours(
    val start: LocalDateTime,
    var end: LocalDateTime
) {
    // Checks if the given local date time is within operating hours or not.
    fun contains(localDateTime: LocalDateTime) : Boolean {

        // If end is before start, that means that operating hours include the next day as well.
        // A time up to the end belongs to the hours that began the day before; for a later time,
        // add one day to the end.
        if (start.isAfter(end)) {
            if (localDateTime <= end) return localDateTime >= start.minusDays(1)
            // The shifted end is kept on this instance, so later calls see end after start and
            // skip this.
            end = end.plusDays(1)
        }
        return localDateTime <= end && localDateTime >= start
    }
}
