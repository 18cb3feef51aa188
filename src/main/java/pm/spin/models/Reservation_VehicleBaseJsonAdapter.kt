/*
 * Converts one JSON object with eight snake_case keys to and from Reservation.VehicleBase. Three
 * shared delegate adapters (Int, String, Double) do the per-value work, and the options table maps
 * each key to a branch of the read loop. Reading collects every field into a nullable local first
 * and builds the object only after the whole JSON object has been consumed, so a missing key is
 * reported only at the end. Writing emits all eight keys in a fixed order.
 */
package pm.spin.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Reservation_VehicleBaseJsonAdapter(moshi: Moshi) : JsonAdapter<Reservation.VehicleBase>() {
  /**
   * Order matters here: selectName returns a key's position in this list, so index 0 is
   * batt_percentage and 7 is vehicle_version_type, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("batt_percentage", "id", "last4",
      "lat", "lng", "region_id", "vehicle_type", "vehicle_version_type")

  /**
   * One Int adapter is reused for battPercentage, id and regionId; the name argument is only the
   * first property it serves.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "battPercentage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "last4")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType,
      emptySet(), "lat")

  override fun fromJson(reader: JsonReader): Reservation.VehicleBase {
    reader.beginObject()
    var battPercentage: Int? = null
    var id: Int? = null
    var last4: String? = null
    var lat: Double? = null
    var lng: Double? = null
    var regionId: Int? = null
    var vehicleType: String? = null
    var vehicleVersionType: String? = null
    // If a key repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, whereas a key that never appears is caught after
        // the loop by missingProperty.
        0 -> battPercentage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("battPercentage",
            "batt_percentage", reader)
        1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> last4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last4", "last4",
            reader)
        3 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        4 -> lng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
        5 -> regionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionId",
            "region_id", reader)
        6 -> vehicleType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vehicleType",
            "vehicle_type", reader)
        7 -> vehicleVersionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vehicleVersionType",
            "vehicle_version_type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is required; for example, input lacking "lat" reads all other keys, closes
    // the object and then throws missingProperty for lat.
    return Reservation.VehicleBase(
        battPercentage = battPercentage ?: throw Util.missingProperty("battPercentage",
            "batt_percentage", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        last4 = last4 ?: throw Util.missingProperty("last4", "last4", reader),
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader),
        regionId = regionId ?: throw Util.missingProperty("regionId", "region_id", reader),
        vehicleType = vehicleType ?: throw Util.missingProperty("vehicleType", "vehicle_type",
            reader),
        vehicleVersionType = vehicleVersionType ?: throw Util.missingProperty("vehicleVersionType",
            "vehicle_version_type", reader)
    )
  }

  /**
   * A null value is rejected because this adapter never writes JSON null; nullSafe() supplies that
   * handling.
   */
  override fun toJson(writer: JsonWriter, value_: Reservation.VehicleBase?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("batt_percentage")
    intAdapter.toJson(writer, value_.battPercentage)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("last4")
    stringAdapter.toJson(writer, value_.last4)
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    doubleAdapter.toJson(writer, value_.lng)
    writer.name("region_id")
    intAdapter.toJson(writer, value_.regionId)
    writer.name("vehicle_type")
    stringAdapter.toJson(writer, value_.vehicleType)
    writer.name("vehicle_version_type")
    stringAdapter.toJson(writer, value_.vehicleVersionType)
    writer.endObject()
  }

  override fun toString(): String {
    // 45 is only the builder's starting capacity.
    return buildString(45) {
      append("GeneratedJsonAdapter(")
      append("Reservation.VehicleBase")
      append(')')
    }
  }
}
