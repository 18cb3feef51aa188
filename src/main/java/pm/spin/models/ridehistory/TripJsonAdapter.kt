/*
 * Converts Trip objects to and from a JSON object with fifteen snake_case keys, handing each value
 * to a Moshi adapter for its type. fromJson first collects the values into local variables, then
 * builds the Trip in one of two ways. If every defaulted key was seen, it calls the constructor
 * directly. Otherwise it uses Trip's synthetic default constructor, which is found by reflection
 * and cached in constructorRef. toJson writes every key in a fixed order.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import pm.spin.spin_core.session.model.SpinCurrency

class TripJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Trip>() {
    /**
     * selectName returns the position of a key in this list, and that position is the case number
     * in fromJson, so reordering these keys means renumbering those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "currency",
            "ended_at", "ended_lat", "ended_lng", "ended_location", "ledger_items",
            "started_at", "started_lat", "started_lng", "started_location", "state",
            "total_mins_charged", "user_money_paid", "dedicated_rental_uuid")

    /**
     * Shared by id, ended_location, started_location and dedicated_rental_uuid for both reading
     * and writing; the boxed String type lets JSON null come through as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val spinCurrencyAdapter: JsonAdapter<SpinCurrency> =
            moshi.adapter(SpinCurrency::class.java, emptySet(), "spinCurrency")

    /**
     * Shared by ended_at and total_mins_charged; the boxed Long type lets JSON null come through
     * as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "endedAt")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "endedLat")

    private val listOfLedgerAdapter: JsonAdapter<List<Ledger>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Ledger::class.java),
            emptySet(), "ledgerList")

    /**
     * Uses the primitive long type, so it is only used for started_at, which must hold a number.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "startedAt")

    /**
     * Shared by started_lat, started_lng and user_money_paid, all of which must be present and
     * non-null.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "startedLat")

    private val tripStateAdapter: JsonAdapter<TripState> = moshi.adapter(TripState::class.java,
            emptySet(), "state")

    @Volatile
    private var constructorRef: Constructor<Trip>? = null

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Trip").append(')')
    }

    override fun fromJson(reader: JsonReader): Trip {
        // This is a primitive placeholder; if started_at is absent, bit 7 of mask0 stays set and
        // the constructor discards this 0 in favour of Trip's default.
        var startedAt: Long = 0L
        reader.beginObject()
        // Each cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        var id: String? = null
        var spinCurrency: SpinCurrency? = null
        var endedAt: Long? = null
        var endedLat: Double? = null
        var endedLng: Double? = null
        var endedLocation: String? = null
        var ledgerList: List<Ledger>? = null
        var startedLat: Double? = null
        var startedLng: Double? = null
        var startedLocation: String? = null
        var state: TripState? = null
        var totalMinsCharged: Long? = null
        var userMoneyPaid: Double? = null
        var dedicatedRentalUuid: String? = null
        // A key that appears twice overwrites the earlier value, because each case simply
        // reassigns its variable.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    // A required key given as JSON null fails here with unexpectedNull. An absent
                    // required key is only caught after endObject, with missingProperty.
                    spinCurrency = spinCurrencyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("spinCurrency", "currency", reader)
                }
                2 -> {
                    endedAt = nullableLongAdapter.fromJson(reader)
                }
                3 -> {
                    endedLat = nullableDoubleAdapter.fromJson(reader)
                }
                4 -> {
                    endedLng = nullableDoubleAdapter.fromJson(reader)
                }
                5 -> {
                    endedLocation = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // reaches Trip instead of its default.
                    mask0 = mask0 and (0x20).inv()
                }
                6 -> {
                    ledgerList = listOfLedgerAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ledgerList", "ledger_items", reader)
                }
                7 -> {
                    startedAt = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("startedAt", "started_at", reader)
                    // This marks startedAt as supplied, so the value just read replaces the 0L
                    // placeholder in the constructor call.
                    mask0 = mask0 and (0x80).inv()
                }
                8 -> {
                    startedLat = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("startedLat", "started_lat", reader)
                }
                9 -> {
                    startedLng = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("startedLng", "started_lng", reader)
                }
                10 -> {
                    startedLocation = nullableStringAdapter.fromJson(reader)
                    // This marks startedLocation as supplied; as with ended_location, an explicit
                    // null counts as present.
                    mask0 = mask0 and (0x400).inv()
                }
                11 -> {
                    state = tripStateAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("state", "state", reader)
                }
                12 -> {
                    totalMinsCharged = nullableLongAdapter.fromJson(reader)
                }
                13 -> {
                    // The value is read with the non-null double adapter but stored in a nullable
                    // variable, so that an absent key can still be detected after the loop.
                    userMoneyPaid = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("userMoneyPaid", "user_money_paid",
                    reader)
                }
                14 -> {
                    dedicatedRentalUuid = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Worked value: -1 with 0x20, 0x80 and 0x400 cleared equals -1 - 0x4A0 = -1185. This test
        // therefore passes only when ended_location, started_at and started_location were all
        // seen.
        if (mask0 == -1185) {
            // All defaulted parameters were present.
            return Trip(
                id = id,
                spinCurrency = spinCurrency ?: throw Util.missingProperty("spinCurrency", "currency",
                        reader),
                endedAt = endedAt,
                endedLat = endedLat,
                endedLng = endedLng,
                endedLocation = endedLocation,
                ledgerList = ledgerList ?: throw Util.missingProperty("ledgerList", "ledger_items",
                        reader),
                startedAt = startedAt,
                startedLat = startedLat ?: throw Util.missingProperty("startedLat", "started_lat",
                        reader),
                startedLng = startedLng ?: throw Util.missingProperty("startedLng",  "started_lng",
                        reader),
                startedLocation = startedLocation,
                state = state ?: throw Util.missingProperty("state", "state", reader),
                totalMinsCharged = totalMinsCharged,
                userMoneyPaid = userMoneyPaid ?: throw Util.missingProperty("userMoneyPaid",
                        "user_money_paid", reader),
                dedicatedRentalUuid = dedicatedRentalUuid
            )
        }
        // Some defaulted parameters are missing; let the synthetic constructor fill them in.
        val localConstructor: Constructor<Trip> = this.constructorRef
                ?: Trip::class.java.getDeclaredConstructor(String::class.java,
                        SpinCurrency::class.java, Long::class.javaObjectType,
                        Double::class.javaObjectType, Double::class.javaObjectType,
                        String::class.java, List::class.java, Long::class.javaPrimitiveType,
                        Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                        String::class.java, TripState::class.java, Long::class.javaObjectType,
                        Double::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The constructor takes the fifteen fields, then the mask and a marker. Each bit still set
        // in mask0 tells it to use Trip's default for that parameter. Example: with only
        // started_location missing, mask0 = -1 - 0x20 - 0x80 = -161, so bit 10 stays set and
        // startedLocation gets its default. Required fields are checked here too, in argument
        // order.
        return localConstructor.newInstance(
            id,
            spinCurrency ?: throw Util.missingProperty("spinCurrency", "currency", reader),
            endedAt,
            endedLat,
            endedLng,
            endedLocation,
            ledgerList ?: throw Util.missingProperty("ledgerList", "ledger_items", reader),
            startedAt,
            startedLat ?: throw Util.missingProperty("startedLat", "started_lat", reader),
            startedLng ?: throw Util.missingProperty("startedLng", "started_lng", reader),
            startedLocation,
            state ?: throw Util.missingProperty("state", "state", reader),
            totalMinsCharged,
            userMoneyPaid ?: throw Util.missingProperty("userMoneyPaid", "user_money_paid", reader),
            dedicatedRentalUuid,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * A null Trip is rejected, so callers must wrap this adapter in nullSafe() to write nulls.
     */
    override fun toJson(writer: JsonWriter, value_: Trip?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written for every Trip, whatever its value, in the same order as options.
        // Nullable fields are handed to their nullable adapters as they are.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("currency")
        spinCurrencyAdapter.toJson(writer, value_.spinCurrency)
        writer.name("ended_at")
        nullableLongAdapter.toJson(writer, value_.endedAt)
        writer.name("ended_lat")
        nullableDoubleAdapter.toJson(writer, value_.endedLat)
        writer.name("ended_lng")
        nullableDoubleAdapter.toJson(writer, value_.endedLng)
        writer.name("ended_location")
        nullableStringAdapter.toJson(writer, value_.endedLocation)
        writer.name("ledger_items")
        listOfLedgerAdapter.toJson(writer, value_.ledgerList)
        writer.name("started_at")
        // startedAt is a primitive, so it is always written as a number.
        longAdapter.toJson(writer, value_.startedAt)
        writer.name("started_lat")
        doubleAdapter.toJson(writer, value_.startedLat)
        writer.name("started_lng")
        doubleAdapter.toJson(writer, value_.startedLng)
        writer.name("started_location")
        nullableStringAdapter.toJson(writer, value_.startedLocation)
        writer.name("state")
        tripStateAdapter.toJson(writer, value_.state)
        writer.name("total_mins_charged")
        nullableLongAdapter.toJson(writer, value_.totalMinsCharged)
        writer.name("user_money_paid")
        doubleAdapter.toJson(writer, value_.userMoneyPaid)
        writer.name("dedicated_rental_uuid")
        nullableStringAdapter.toJson(writer, value_.dedicatedRentalUuid)
        writer.endObject()
    }
}
