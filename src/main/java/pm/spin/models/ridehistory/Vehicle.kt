/*
 * Models one vehicle record from ride-history JSON, with Moshi mapping each snake_case key onto a
 * Kotlin property. Every property is nullable, so a null or absent key becomes null instead of
 * failing the parse. The one derived value is a display form of the vehicle id.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set to true, Moshi's code generator builds this class's adapter at compile
 * time instead of reading it by reflection. Each Json name string must match the server key
 * exactly. Renaming a Kotlin property leaves parsing unchanged, but editing a name string changes
 * which key is read.
 */
@JsonClass(generateAdapter = true)
data class Vehicle(
        @Json(name = "attached_device_number")
        val attachedDeviceNumber: String?,
        @Json(name = "attached_device_type")
        val attachedDeviceType: String?,
        @Json(name = "batt_percentage")
        val battPercentage: Int?,
        @Json(name = "ble_key")
        val bleKey: String?,
        @Json(name = "charging")
        val charging: Boolean?,
        @Json(name = "days_in_use")
        val daysInUse: Int?,
        @Json(name = "firmware_version")
        val firmwareVersion: Double?,
        @Json(name = "imei")
        val imei: String?,
        @Json(name = "iot_version")
        val iotVersion: String?,
        @Json(name = "last4")
        val last4: String?,
        @Json(name = "last_gps_location_at")
        val lastGpsLocationAt: Long?,
        @Json(name = "last_heard_from_vehicle_at")
        val lastHeardFromVehicleAt: Long?,
        @Json(name = "lat")
        val lat: Double?,
        @Json(name = "lng")
        val lng: Double?,
        @Json(name = "lock_state")
        val lockState: String?,
        @Json(name = "locked")
        val locked: Boolean?,
        @Json(name = "network_enabled")
        val networkEnabled: Boolean?,
        @Json(name = "region_id")
        val regionId: Long?,
        @Json(name = "region_name")
        val regionName: String?,
        @Json(name = "rentable_network")
        val rentableNetwork: Boolean?,
        @Json(name = "sim_state")
        val simState: String?,
        @Json(name = "speed_limit_in_mph")
        val speedLimitInMph: String?,
        @Json(name = "stage")
        val stage: String?,
        @Json(name = "start_date")
        val startDate: Long?,
        @Json(name = "total_distance")
        val totalDistance: Double?,
        @Json(name = "total_rides")
        val totalRides: Long?,
        @Json(name = "unrentable_reason")
        val unrentableReason: String?,
        @Json(name = "unrentable_reason_2")
        val unrentableReason2: String?,
        @Json(name = "vehicle_id")
        val vehicleId: String?,
        @Json(name = "vehicle_type")
        val vehicleType: VehicleType?,
        @Json(name = "vehicle_version_type")
        val vehicleVersionType: String?,
        @Json(name = "version")
        val version: Double?
) {
    // The value is rebuilt on every read from a getter with no backing field. For example, a
    // vehicleId of "A12" yields "#A12". A null vehicleId yields "#null", because string templates
    // render null as "null".
    val formattedVehicleId: String
        get() = "#$vehicleId"
}
