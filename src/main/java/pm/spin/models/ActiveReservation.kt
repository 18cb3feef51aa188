/*
 * JSON model holding one reservation under the "reservation" key.
 */
package pm.spin.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveReservation(@Json(name = "reservation") val reservation: Reservation)
