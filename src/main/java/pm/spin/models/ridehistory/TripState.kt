/*
 * Lists the trip states; each @Json name matches its tripState string, so JSON and Kotlin use the
 * same text.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.Json

enum class TripState(val tripState: String) {
    @Json(name = "pending") PENDING(tripState = "pending"),
    @Json(name = "in_progress") IN_PROGRESS(tripState = "in_progress"),
    @Json(name = "completed") COMPLETED(tripState = "completed"),
    @Json(name = "timed_out") TIMED_OUT(tripState = "timed_out"),
    @Json(name = "reservation_canceled") RESERVATION_CANCELED(tripState = "reservation_canceled")
}
