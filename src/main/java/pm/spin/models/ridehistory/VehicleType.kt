/*
 * Lists vehicle kinds; each @Json name is the JSON text mapped to its constant.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.Json

enum class VehicleType(val vehicleType: String) {
  @Json(name = "scooter")
  SCOOTER("scooter"),

  @Json(name = "bicycle")
  BICYCLE("bicycle"),

  @Json(name = "ebike")
  EBIKE("ebike"),
}
