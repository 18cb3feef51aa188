/*
 * Describes a reservation and the vehicle attached to it as they appear in JSON, with each
 * property tied by @Json to its snake_case key, while the generated ReservationJsonAdapter does
 * the actual reading and writing.
 */
package pm.spin.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The three Any? properties accept whatever JSON value arrives, including null or no key at all,
 * whereas every other property must be present and non-null for parsing to succeed.
 */
@JsonClass(generateAdapter = true)
data class Reservation(
        @Json(name = "canceled_at")
        val canceledAt: Any?,
        @Json(name = "created_at")
        val createdAt: String,
        @Json(name = "expires_at")
        val expiresAt: String,
        @Json(name = "id")
        val id: String,
        @Json(name = "spin_pass_id")
        val spinPassId: Any?,
        @Json(name = "state")
        val state: String,
        @Json(name = "trip_id")
        val tripId: Any?,
        @Json(name = "user_id")
        val userId: Int,
        @Json(name = "vehicle")
        val vehicle: VehicleBase
) {
    /**
     * The nested vehicle record has its own generated adapter, which the reservation adapter
     * obtains from Moshi rather than parsing these fields itself.
     */
    @JsonClass(generateAdapter = true)
    data class VehicleBase(
            @Json(name = "batt_percentage")
            val battPercentage: Int,
            @Json(name = "id")
            val id: Int,
            @Json(name = "last4")
            val last4: String,
            @Json(name = "lat")
            val lat: Double,
            @Json(name = "lng")
            val lng: Double,
            @Json(name = "region_id")
            val regionId: Int,
            @Json(name = "vehicle_type")
            val vehicleType: String,
            @Json(name = "vehicle_version_type")
            val vehicleVersionType: String
    )
}
