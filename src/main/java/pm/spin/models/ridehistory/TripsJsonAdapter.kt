/*
 * Reads and writes a Trips object that has a single "receipts" array, passing the array to the
 * list adapter Moshi supplies for Trip. Any other keys are skipped when reading.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TripsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Trips>() {
    private val options: JsonReader.Options = JsonReader.Options.of("receipts")
    private val listOfTripAdapter: JsonAdapter<List<Trip>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Trip::class.java),
                    emptySet(), "trips")

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Trips").append(')')
    }

    override fun fromJson(reader: JsonReader): Trips {
        reader.beginObject()
        var trips: List<Trip>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A receipts value of JSON null fails here, rather than falling back to the
                    // empty default.
                    trips = listOfTripAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("trips", "receipts", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent receipts key leaves trips null, so Trips() applies its empty-list default; for
        // example, {} gives a Trips with no trips.
        return trips?.let { Trips(trips = it) } ?: Trips()
    }

    override fun toJson(writer: JsonWriter, value_: Trips?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("receipts")
        // The whole list is written through the Trip list adapter, so each element is written by
        // Moshi's Trip adapter.
        listOfTripAdapter.toJson(writer, value_.trips)
        writer.endObject()
    }
}
