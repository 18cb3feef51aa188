/*
 * Converts ErrorResponse to and from a JSON object with one optional "error" string. fromJson
 * walks the object key by key, matches names against the prebuilt options, skips every other key
 * and then builds the result. toJson writes that single key back. A null "error" and an absent one
 * both give a null field, so decoding never fails because of it.
 */
package pm.spin.models.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ErrorResponse JSON adapter
 */
@Suppress("unused")
class ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponse>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("error")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    override fun toString(): String =
        StringBuilder(35).apply {
            append("GeneratedJsonAdapter(").append("ErrorResponse").append(')')
        }.toString()

    override fun fromJson(reader: JsonReader): ErrorResponse {
        var error: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options (0 for "error") or -1 for any other
            // key; if "error" appears twice, the last value is kept.
            when (reader.selectName(options)) {
                0 -> error = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorResponse(error)
    }

    override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
