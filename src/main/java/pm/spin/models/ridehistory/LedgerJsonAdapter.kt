/*
 * Reads and writes Ledger as a JSON object with snake_case keys. fromJson collects each field into
 * a nullable local and builds the object only after the JSON object closes. A required field that
 * is explicitly null throws unexpectedNull, and one that never appears throws missingProperty. A
 * bitmask records whether payment_type appeared, which selects either the plain constructor or
 * Kotlin's default-argument constructor. That second constructor is looked up by reflection once
 * and cached in constructorRef. toJson writes all seven keys in a fixed order through the same
 * per-type adapters.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LedgerJsonAdapter(moshi: Moshi) : JsonAdapter<Ledger>() {

    /**
     * Volatile so that a constructor looked up on one thread is visible to others; a race only
     * repeats the reflective lookup.
     */
    @Volatile private var constructorRef: Constructor<Ledger>? = null

    /**
     * The index order here is what selectName returns, so the when branches 0 to 6 must stay in
     * step with it.
     */
    private val options = JsonReader.Options.of(
        "id", "amount", "negative_value", "description", "label", "section", "payment_type"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "amount")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "negativeValue")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "section")

    /**
     * Only payment_type goes through this adapter, and its result is stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "paymentType")

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(")
        append("Ledger")
        append(')')
    }

    /**
     * A key seen twice keeps its last value, and unknown keys map to -1 and are skipped together
     * with their values.
     */
    override fun fromJson(reader: JsonReader): Ledger {
        var id: String? = null
        var amount: Double? = null
        var negativeValue: Boolean? = null
        var description: String? = null
        var label: String? = null
        var section: Int? = null
        var paymentType: String? = null
        // All bits set means every defaultable parameter still takes its default; bit 6 (0x40)
        // stands for paymentType, the seventh parameter.
        var mask = 0xFFFFFFFF.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> amount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amount", "amount", reader)

                2 -> negativeValue = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("negativeValue", "negative_value", reader)

                3 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)

                4 -> label = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader)

                5 -> section = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("section", "section", reader)

                6 -> {
                    paymentType = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 6 marks paymentType as supplied, even when the JSON value is
                    // null.
                    mask = mask and 0xFFFFFFBF.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with payment_type present the mask is 0xFFFFFFBF and the plain constructor
        // runs; without it the mask stays -1, and the path below lets Kotlin fill in the null
        // default.
        if (mask == 0xFFFFFFBF.toInt()) {
            return Ledger(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                negativeValue = negativeValue
                    ?: throw Util.missingProperty("negativeValue", "negative_value", reader),
                description = description ?: throw Util.missingProperty("description", "description", reader),
                label = label ?: throw Util.missingProperty("label", "label", reader),
                section = section ?: throw Util.missingProperty("section", "section", reader),
                paymentType = paymentType
            )
        }

        // The parameter list mirrors the default-argument constructor: the seven fields, then the
        // Int mask and the marker type.
        val constructor = constructorRef
            ?: Ledger::class.java.getDeclaredConstructor(
                String::class.java,
                Double::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // The trailing null is the marker argument, and a missing required field still throws here
        // before the call.
        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            amount ?: throw Util.missingProperty("amount", "amount", reader),
            negativeValue
                ?: throw Util.missingProperty("negativeValue", "negative_value", reader),
            description ?: throw Util.missingProperty("description", "description", reader),
            label ?: throw Util.missingProperty("label", "label", reader),
            section ?: throw Util.missingProperty("section", "section", reader),
            @Suppress("UNCHECKED_CAST")
            paymentType as String?,
            mask,
            null
        )
    }

    /**
     * A null Ledger is rejected rather than written; callers that need null must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Ledger?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("amount")
        doubleAdapter.toJson(writer, value_.amount)
        writer.name("negative_value")
        booleanAdapter.toJson(writer, value_.negativeValue)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("section")
        intAdapter.toJson(writer, value_.section)
        writer.name("payment_type")
        // The key is written even when paymentType is null, and how that null appears depends on
        // the writer's settings.
        nullableStringAdapter.toJson(writer, value_.paymentType)
        writer.endObject()
    }

}
