/*
 * Reads and writes AddPromoResponse as a JSON object whose "user_discounts" key holds one
 * UserDiscount, and hands that nested value to the adapter Moshi supplies for UserDiscount.
 * fromJson collects the value while scanning keys and skips unknown ones. It builds the response
 * only after endObject, so decoding fails if the key is absent or explicitly null.
 */
package pm.spin.models.promos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * AddPromoResponse JSON Adapter
 */
@Suppress("unused")
class AddPromoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AddPromoResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("user_discounts")

    private val userDiscountAdapter: JsonAdapter<UserDiscount> =
        moshi.adapter(UserDiscount::class.java, emptySet(), "userDiscount")


    override fun toString(): String =
        StringBuilder(38).apply {
            append("GeneratedJsonAdapter(").append("AddPromoResponse").append(')')
        }.toString()

    override fun fromJson(reader: JsonReader): AddPromoResponse {
        var userDiscount: UserDiscount? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null here throws at once through Util.unexpectedNull, which
                    // reports both the Kotlin name and the JSON key.
                    userDiscount =
                        userDiscountAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "userDiscount",
                            "user_discounts", reader
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point with userDiscount still null means the key never appeared, and
        // Util.missingProperty reports that.
        return AddPromoResponse(
            userDiscount
                ?: throw Util.missingProperty("userDiscount", "user_discounts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AddPromoResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_discounts")
        userDiscountAdapter.toJson(writer, value.userDiscount)
        writer.endObject()
    }
}
