/*
 * Converts between JSON and ActiveReservation, whose only field is the "reservation" object, and
 * hands that nested value to the Reservation adapter taken from Moshi. Reading walks the object's
 * names, keeps the matching one and skips any others. It then builds the model only if the key was
 * present.
 */
package pm.spin.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActiveReservationJsonAdapter(moshi: Moshi) : JsonAdapter<ActiveReservation>() {
  /**
   * selectName returns 0 for "reservation" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reservation")

  private val reservationAdapter: JsonAdapter<Reservation> = moshi.adapter(Reservation::class.java,
      emptySet(), "reservation")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ActiveReservation").append(')') }

  override fun fromJson(reader: JsonReader): ActiveReservation {
    var reservation: Reservation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once; if the key repeats, the last value wins.
        0 -> reservation = reservationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reservation", "reservation", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without the key, such as {}, throws here instead of producing a model.
    return ActiveReservation(
        reservation = reservation ?: throw Util.missingProperty("reservation", "reservation", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ActiveReservation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reservation")
    reservationAdapter.toJson(writer, value_.reservation)
    writer.endObject()
  }
}
