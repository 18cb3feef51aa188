/*
 * Holds one ride-history trip as Moshi reads it from snake_case JSON, and derives display text
 * from it. Timestamps are multiplied by 1000 before they reach the date and time formatters. A
 * missing end time becomes "..." or an empty string, depending on the property. Ledger items carry
 * an integer section, and two helpers count those sections and filter items by section.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pm.spin.MainApplication
import pm.spin.R
import pm.spin.spin_core.session.model.SpinCurrency
import pm.spin.utils.getFormattedDateTime
import pm.spin.utils.getFormattedTime
import pm.spin.utils.getTimeDiffFormatted

@JsonClass(generateAdapter = true)
data class Trip(
    @Json(name = "id")
    val id: String?,
    @Json(name = "currency")
    val spinCurrency: SpinCurrency,
    @Json(name = "ended_at")
    val endedAt: Long?,
    @Json(name = "ended_lat")
    val endedLat: Double?,
    @Json(name = "ended_lng")
    val endedLng: Double?,
    @Json(name = "ended_location")
    val endedLocation: String? = "",
    @Json(name = "ledger_items")
    val ledgerList: List<Ledger>,
    @Json(name = "started_at")
    val startedAt: Long = 0,
    @Json(name = "started_lat")
    val startedLat: Double,
    @Json(name = "started_lng")
    val startedLng: Double,
    @Json(name = "started_location")
    val startedLocation: String? = "",
    @Json(name = "state")
    val state: TripState,
    @Json(name = "total_mins_charged")
    val totalMinsCharged: Long?,
    @Json(name = "user_money_paid")
    val userMoneyPaid: Double,
    @Json(name = "dedicated_rental_uuid")
    val dedicatedRentalUuid: String?
) {

  /**
   * startedAt defaults to 0 when absent, so a missing started_at is formatted as time 0 rather
   * than left blank.
   */
  val startedDateTimeText get() = getFormattedDateTime(startedAt * 1000) ?: ""

  fun getEndedDateTimeText(): String {
    return endedAt?.let { getFormattedDateTime(it * 1000) } ?: ""
  }

  val startedTimeText get() = getFormattedTime(startedAt * 1000) ?: ""

  val endedTimeText get() = endedAt?.let { getFormattedTime(it * 1000) } ?: "..."

  val endedLocationText get() = if (endedLocation.isNullOrEmpty()) "..." else endedLocation

  fun getTripTime(): String {
    return endedAt?.let {
      getTimeDiffFormatted(startedAt, it, MainApplication.getContext())
    } ?: ""
  }

  /**
   * Prefers the charged minutes, so 12 gives "12 " followed by the minutes label; only a null
   * totalMinsCharged falls back to getTripTime, which is empty while endedAt is null.
   */
  val tripDurationInMinutes: String get() {
    return if (totalMinsCharged != null) {
      val minuteLabel = MainApplication.getContext().getString(R.string.timerLabel_minutes)
      return "$totalMinsCharged $minuteLabel"
    } else {
      getTripTime()
    }
  }

  /**
   * An empty uuid string is treated the same as a missing one.
   */
  val isDedicatedRentalTrip get() = dedicatedRentalUuid != null && dedicatedRentalUuid.isNotEmpty()

  /**
   * Takes the section of the last ledger item as the total, which relies on ledgerList being
   * ordered by section; an empty list gives 0.
   */
  val ledgerTotalSections: Int get() {
    if (ledgerList.isEmpty()) return 0
    return ledgerList[ledgerList.size - 1].section
  }

  /**
   * Matching items keep their list order, and a section with no items gives an empty list.
   */
  fun getLedgersForSection(section: Int): List<Ledger> {
    return ledgerList.filter { it.section == section }
  }
}
