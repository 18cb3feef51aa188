/*
 * Holds the trips read from "receipts", which default to an empty list.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Trips(@Json(name = "receipts") val trips: List<Trip> = mutableListOf())
