/*
 * Converts between JSON objects with snake_case keys and Vehicle instances through Moshi. fromJson
 * matches each incoming key against the options table by index, decodes its value with one of six
 * shared type adapters, and finally passes all 32 collected values to the Vehicle constructor.
 * toJson walks the same 32 keys in the same order and writes each property through the matching
 * adapter. The key list, the when branches and the toJson name calls must stay in step, because a
 * key is recognized only by its position in options.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The Moshi instance is used only here, to look up the element adapters once; every field is a val
 * and all parsing state lives in method locals, so one instance can serve many reads and writes.
 */
class VehicleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Vehicle>() {
  /**
   * selectName returns the index of the matched key in this list, or -1 for any other name.
   * Indexes 0 to 31 line up with the branches in fromJson, so inserting a key in the middle shifts
   * every later branch; for example "lat" is index 12 and lands in branch 12.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attached_device_number",
      "attached_device_type", "batt_percentage", "ble_key", "charging", "days_in_use",
      "firmware_version", "imei", "iot_version", "last4", "last_gps_location_at",
      "last_heard_from_vehicle_at", "lat", "lng", "lock_state", "locked", "network_enabled",
      "region_id", "region_name", "rentable_network", "sim_state", "speed_limit_in_mph", "stage",
      "start_date", "total_distance", "total_rides", "unrentable_reason", "unrentable_reason_2",
      "vehicle_id", "vehicle_type", "vehicle_version_type", "version")

  /**
   * One adapter per value type is shared by every field of that type; the trailing name is just
   * the first field that uses it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "attachedDeviceNumber")

  /**
   * javaObjectType requests the boxed Integer so the value may be null; a primitive int adapter
   * would fail on a JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "battPercentage")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "charging")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "firmwareVersion")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "lastGpsLocationAt")

  private val nullableVehicleTypeAdapter: JsonAdapter<VehicleType?> =
      moshi.adapter(VehicleType::class.java, emptySet(), "vehicleType")

  /**
   * Capacity 29 is the exact length of the text built here (21 + 7 + 1 characters), so the builder
   * never grows.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Vehicle").append(')') }

  /**
   * Expects the reader to be at the start of a JSON object, since beginObject throws otherwise. A
   * key that is absent or holds a JSON null leaves its property null, and a key seen twice keeps
   * its last value. For example {"lat": 40.5, "foo": [1]} gives a Vehicle with lat 40.5 and every
   * other property null, with "foo" skipped.
   */
  override fun fromJson(reader: JsonReader): Vehicle {
    var attachedDeviceNumber: String? = null
    var attachedDeviceType: String? = null
    var battPercentage: Int? = null
    var bleKey: String? = null
    var charging: Boolean? = null
    var daysInUse: Int? = null
    var firmwareVersion: Double? = null
    var imei: String? = null
    var iotVersion: String? = null
    var last4: String? = null
    var lastGpsLocationAt: Long? = null
    var lastHeardFromVehicleAt: Long? = null
    var lat: Double? = null
    var lng: Double? = null
    var lockState: String? = null
    var locked: Boolean? = null
    var networkEnabled: Boolean? = null
    var regionId: Long? = null
    var regionName: String? = null
    var rentableNetwork: Boolean? = null
    var simState: String? = null
    var speedLimitInMph: String? = null
    var stage: String? = null
    var startDate: Long? = null
    var totalDistance: Double? = null
    var totalRides: Long? = null
    var unrentableReason: String? = null
    var unrentableReason2: String? = null
    var vehicleId: String? = null
    var vehicleType: VehicleType? = null
    var vehicleVersionType: String? = null
    var version: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each branch consumes exactly one value, so the next hasNext call sees the following name.
      when (reader.selectName(options)) {
        0 -> {
             attachedDeviceNumber = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
             attachedDeviceType = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
             battPercentage = nullableIntAdapter.fromJson(reader)
        }
        3 -> {
             bleKey = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
             charging = nullableBooleanAdapter.fromJson(reader)
        }
        5 -> {
             daysInUse = nullableIntAdapter.fromJson(reader)
        }
        6 -> {
             firmwareVersion = nullableDoubleAdapter.fromJson(reader)
        }
        7 -> {
             imei = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
             iotVersion = nullableStringAdapter.fromJson(reader)
        }
        9 -> {
             last4 = nullableStringAdapter.fromJson(reader)
        }
        10 -> {
             lastGpsLocationAt = nullableLongAdapter.fromJson(reader)
        }
        11 -> {
             lastHeardFromVehicleAt = nullableLongAdapter.fromJson(reader)
        }
        12 -> {
             lat = nullableDoubleAdapter.fromJson(reader)
        }
        13 -> {
             lng = nullableDoubleAdapter.fromJson(reader)
        }
        14 -> {
             lockState = nullableStringAdapter.fromJson(reader)
        }
        15 -> {
             locked = nullableBooleanAdapter.fromJson(reader)
        }
        16 -> {
             networkEnabled = nullableBooleanAdapter.fromJson(reader)
        }
        17 -> {
             regionId = nullableLongAdapter.fromJson(reader)
        }
        18 -> {
             regionName = nullableStringAdapter.fromJson(reader)
        }
        19 -> {
             rentableNetwork = nullableBooleanAdapter.fromJson(reader)
        }
        20 -> {
             simState = nullableStringAdapter.fromJson(reader)
        }
        21 -> {
             speedLimitInMph = nullableStringAdapter.fromJson(reader)
        }
        22 -> {
             stage = nullableStringAdapter.fromJson(reader)
        }
        23 -> {
             startDate = nullableLongAdapter.fromJson(reader)
        }
        24 -> {
             totalDistance = nullableDoubleAdapter.fromJson(reader)
        }
        25 -> {
             totalRides = nullableLongAdapter.fromJson(reader)
        }
        26 -> {
             unrentableReason = nullableStringAdapter.fromJson(reader)
        }
        27 -> {
             unrentableReason2 = nullableStringAdapter.fromJson(reader)
        }
        28 -> {
             vehicleId = nullableStringAdapter.fromJson(reader)
        }
        29 -> {
             vehicleType = nullableVehicleTypeAdapter.fromJson(reader)
        }
        30 -> {
             vehicleVersionType = nullableStringAdapter.fromJson(reader)
        }
        31 -> {
             version = nullableDoubleAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the unmatched key and skipValue drops its whole
          // value, nested objects or arrays included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, leaving the caller's reader just past this object, for example
    // at the next array element.
    reader.endObject()
    // No property is checked for presence, so even an empty object {} builds a Vehicle with all 32
    // properties null.
    return Vehicle(
        attachedDeviceNumber = attachedDeviceNumber,
        attachedDeviceType = attachedDeviceType,
        battPercentage = battPercentage,
        bleKey = bleKey,
        charging = charging,
        daysInUse = daysInUse,
        firmwareVersion = firmwareVersion,
        imei = imei,
        iotVersion = iotVersion,
        last4 = last4,
        lastGpsLocationAt = lastGpsLocationAt,
        lastHeardFromVehicleAt = lastHeardFromVehicleAt,
        lat = lat,
        lng = lng,
        lockState = lockState,
        locked = locked,
        networkEnabled = networkEnabled,
        regionId = regionId,
        regionName = regionName,
        rentableNetwork = rentableNetwork,
        simState = simState,
        speedLimitInMph = speedLimitInMph,
        stage = stage,
        startDate = startDate,
        totalDistance = totalDistance,
        totalRides = totalRides,
        unrentableReason = unrentableReason,
        unrentableReason2 = unrentableReason2,
        vehicleId = vehicleId,
        vehicleType = vehicleType,
        vehicleVersionType = vehicleVersionType,
        version = version
    )
  }

  /**
   * Writes every property under the same key that fromJson recognizes, so the output can be read
   * back with the same keys and values.
   */
  override fun toJson(writer: JsonWriter, value_: Vehicle?) {
    // Only the Vehicle itself must be non-null; any of its properties may be null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null properties still get their name call; whether the pair appears as "key": null or is
    // dropped depends on the writer's serializeNulls setting.
    writer.name("attached_device_number")
    nullableStringAdapter.toJson(writer, value_.attachedDeviceNumber)
    writer.name("attached_device_type")
    nullableStringAdapter.toJson(writer, value_.attachedDeviceType)
    writer.name("batt_percentage")
    nullableIntAdapter.toJson(writer, value_.battPercentage)
    writer.name("ble_key")
    nullableStringAdapter.toJson(writer, value_.bleKey)
    writer.name("charging")
    nullableBooleanAdapter.toJson(writer, value_.charging)
    writer.name("days_in_use")
    nullableIntAdapter.toJson(writer, value_.daysInUse)
    writer.name("firmware_version")
    nullableDoubleAdapter.toJson(writer, value_.firmwareVersion)
    writer.name("imei")
    nullableStringAdapter.toJson(writer, value_.imei)
    writer.name("iot_version")
    nullableStringAdapter.toJson(writer, value_.iotVersion)
    writer.name("last4")
    nullableStringAdapter.toJson(writer, value_.last4)
    writer.name("last_gps_location_at")
    nullableLongAdapter.toJson(writer, value_.lastGpsLocationAt)
    writer.name("last_heard_from_vehicle_at")
    nullableLongAdapter.toJson(writer, value_.lastHeardFromVehicleAt)
    writer.name("lat")
    nullableDoubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    nullableDoubleAdapter.toJson(writer, value_.lng)
    writer.name("lock_state")
    nullableStringAdapter.toJson(writer, value_.lockState)
    writer.name("locked")
    nullableBooleanAdapter.toJson(writer, value_.locked)
    writer.name("network_enabled")
    nullableBooleanAdapter.toJson(writer, value_.networkEnabled)
    writer.name("region_id")
    nullableLongAdapter.toJson(writer, value_.regionId)
    writer.name("region_name")
    nullableStringAdapter.toJson(writer, value_.regionName)
    writer.name("rentable_network")
    nullableBooleanAdapter.toJson(writer, value_.rentableNetwork)
    writer.name("sim_state")
    nullableStringAdapter.toJson(writer, value_.simState)
    writer.name("speed_limit_in_mph")
    nullableStringAdapter.toJson(writer, value_.speedLimitInMph)
    writer.name("stage")
    nullableStringAdapter.toJson(writer, value_.stage)
    writer.name("start_date")
    nullableLongAdapter.toJson(writer, value_.startDate)
    writer.name("total_distance")
    nullableDoubleAdapter.toJson(writer, value_.totalDistance)
    writer.name("total_rides")
    nullableLongAdapter.toJson(writer, value_.totalRides)
    writer.name("unrentable_reason")
    nullableStringAdapter.toJson(writer, value_.unrentableReason)
    writer.name("unrentable_reason_2")
    nullableStringAdapter.toJson(writer, value_.unrentableReason2)
    writer.name("vehicle_id")
    nullableStringAdapter.toJson(writer, value_.vehicleId)
    writer.name("vehicle_type")
    nullableVehicleTypeAdapter.toJson(writer, value_.vehicleType)
    writer.name("vehicle_version_type")
    nullableStringAdapter.toJson(writer, value_.vehicleVersionType)
    writer.name("version")
    nullableDoubleAdapter.toJson(writer, value_.version)
    // Keys always come out in this fixed order, whatever order they were read in.
    writer.endObject()
  }
}
