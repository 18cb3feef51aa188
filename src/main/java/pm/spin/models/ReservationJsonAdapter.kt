/*
 * Converts Reservation objects to and from JSON objects key by key. The constructor asks the
 * supplied Moshi once for one adapter per property type and reuses them, so the String and Any
 * adapters each serve several properties. fromJson walks the object in a single pass, parking each
 * recognized value in a local, then builds the Reservation and throws if a required key never
 * appeared. toJson goes the other way, emitting the nine names in a fixed order, each followed by
 * its value through the matching adapter.
 */
package pm.spin.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReservationJsonAdapter(moshi: Moshi) : JsonAdapter<Reservation>() {
        /**
         * The position of each name here is the index selectName returns in fromJson, 0 for
         * canceled_at up to 8 for vehicle, so changing this list means renumbering the when
         * branches to match.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("canceled_at", "created_at",
                "expires_at", "id", "spin_pass_id", "state", "trip_id", "user_id", "vehicle")

        /**
         * Shared by canceled_at, spin_pass_id and trip_id, whose values are kept in whatever form
         * this adapter produces.
         */
        private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "canceledAt")

        /**
         * Serves created_at, expires_at, id and state alike, even though it was requested under
         * the createdAt name.
         */
        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "createdAt")

        /**
         * Requested with the primitive int class and used only for user_id.
         */
        private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
                "userId")

        private val vehicleBaseAdapter: JsonAdapter<Reservation.VehicleBase> =
                moshi.adapter(Reservation.VehicleBase::class.java, emptySet(), "vehicle")

        /**
         * The capacity of 33 equals the exact length of the text
         * GeneratedJsonAdapter(Reservation).
         */
        override fun toString(): String = buildString(33) {
                append("GeneratedJsonAdapter(").append("Reservation").append(')')
        }

        /**
         * Every local starts as null, so after the loop null means the key never came, or for the
         * Any? ones also that it came as null; if a key repeats, the last value wins.
         */
        override fun fromJson(reader: JsonReader): Reservation {
                reader.beginObject()
                var canceledAt: Any? = null
                var createdAt: String? = null
                var expiresAt: String? = null
                var id: String? = null
                var spinPassId: Any? = null
                var state: String? = null
                var tripId: Any? = null
                var userId: Int? = null
                var vehicle: Reservation.VehicleBase? = null
                while (reader.hasNext()) {
                        // Anything outside the options list comes back as -1.
                        when (reader.selectName(options)) {
                                0 -> canceledAt = nullableAnyAdapter.fromJson(reader)
                                // A created_at key that is present but null fails here through
                                // unexpectedNull, a different error from the missingProperty
                                // raised later for an absent key.
                                1 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                                        "created_at", reader)
                                2 -> expiresAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt",
                                        "expires_at", reader)
                                3 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                                        reader)
                                4 -> spinPassId = nullableAnyAdapter.fromJson(reader)
                                5 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                                        "state", reader)
                                6 -> tripId = nullableAnyAdapter.fromJson(reader)
                                7 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                                        "user_id", reader)
                                // The whole nested vehicle object is consumed by its own adapter
                                // before the loop continues.
                                8 -> vehicle = vehicleBaseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vehicle",
                                        "vehicle", reader)
                                -1 -> {
                                        // Unknown name, skip it.
                                        reader.skipName()
                                        // skipValue drops the full value, nested arrays and
                                        // objects included, so an unknown key never leaves the
                                        // reader mid-value.
                                        reader.skipValue()
                                }
                        }
                }
                reader.endObject()
                // For example, JSON lacking user_id arrives here with userId still null and throws
                // missingProperty naming both userId and user_id, while absent Any? keys simply
                // become null.
                return Reservation(
                        canceledAt = canceledAt,
                        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                        expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expires_at", reader),
                        id = id ?: throw Util.missingProperty("id", "id", reader),
                        spinPassId = spinPassId,
                        state = state ?: throw Util.missingProperty("state", "state", reader),
                        tripId = tripId,
                        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
                        vehicle = vehicle ?: throw Util.missingProperty("vehicle", "vehicle", reader)
                )
        }

        /**
         * Passing null fails at once; the message points to nullSafe for writing JSON null
         * instead.
         */
        override fun toJson(writer: JsonWriter, value_: Reservation?) {
                if (value_ == null) {
                        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                // Names are written in the same order as the options list, each immediately
                // followed by its value.
                writer.beginObject()
                writer.name("canceled_at")
                nullableAnyAdapter.toJson(writer, value_.canceledAt)
                writer.name("created_at")
                stringAdapter.toJson(writer, value_.createdAt)
                writer.name("expires_at")
                stringAdapter.toJson(writer, value_.expiresAt)
                writer.name("id")
                stringAdapter.toJson(writer, value_.id)
                writer.name("spin_pass_id")
                nullableAnyAdapter.toJson(writer, value_.spinPassId)
                writer.name("state")
                stringAdapter.toJson(writer, value_.state)
                writer.name("trip_id")
                nullableAnyAdapter.toJson(writer, value_.tripId)
                writer.name("user_id")
                intAdapter.toJson(writer, value_.userId)
                writer.name("vehicle")
                vehicleBaseAdapter.toJson(writer, value_.vehicle)
                writer.endObject()
        }
}
