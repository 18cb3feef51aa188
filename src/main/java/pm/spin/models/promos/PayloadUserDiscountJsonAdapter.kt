/*
 * Maps PayloadUserDiscount to and from a JSON object that carries one required "code" string.
 * fromJson scans the keys, keeps the value of "code", skips any others and constructs the object
 * after the closing brace; toJson writes just that key. An explicit null and a missing key raise
 * different errors, so callers can tell them apart.
 */
package pm.spin.models.promos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * PayloadUserDiscount JSON Adapter
 */
@Suppress("unused")
class PayloadUserDiscountJsonAdapter(moshi: Moshi) : JsonAdapter<PayloadUserDiscount>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String =
        StringBuilder(41).apply {
            append("GeneratedJsonAdapter(").append("PayloadUserDiscount").append(')')
        }.toString()

    override fun fromJson(reader: JsonReader): PayloadUserDiscount {
        var code: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "code" throws Util.unexpectedNull at once; if "code" repeats,
                // the last non-null value wins.
                0 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only an absent "code" gets here, because a null one has already thrown.
        return PayloadUserDiscount(
            code
                ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PayloadUserDiscount?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }
}
