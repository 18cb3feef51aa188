/*
 * Converts Header to and from a JSON object with keys center, left and right. One HeaderContent
 * adapter handles all three slots. fromJson matches keys by their position in the options table,
 * skips unknown ones, and leaves absent slots null. toJson always emits all three keys in a fixed
 * order.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HeaderJsonAdapter(moshi: Moshi) :
    JsonAdapter<Header>() {
    /**
     * The order here fixes the indices 0, 1 and 2 used in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("center", "left", "right")
    /**
     * Shared by left and right as well; "center" only serves as the name in Moshi's error
     * reporting.
     */
    private val nullableHeaderContentAdapter: JsonAdapter<HeaderContent?> = moshi.adapter(
        HeaderContent::class.java,
        emptySet(),
        "center"
    )

    /**
     * 28 is the length of "GeneratedJsonAdapter(Header)": 21 + 6 + 1 characters.
     */
    override fun toString(): String {
        return buildString(28) {
            append("GeneratedJsonAdapter(").append("Header").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Header {
        reader.beginObject()
        var center: HeaderContent? = null
        var left: HeaderContent? = null
        var right: HeaderContent? = null
        while (reader.hasNext()) {
            // For example, {"left":{...},"extra":1} gives index 1 for left and -1 for extra, which
            // is skipped, so the result has left set and center and right null.
            when (reader.selectName(options)) {
                0 -> center = nullableHeaderContentAdapter.fromJson(reader)
                1 -> left = nullableHeaderContentAdapter.fromJson(reader)
                2 -> right = nullableHeaderContentAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Header(
            center = center,
            left = left,
            right = right
        )
    }

    /**
     * A null Header is rejected here; call nullSafe() on the adapter to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: Header?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("center")
        nullableHeaderContentAdapter.toJson(writer, value_.center)
        writer.name("left")
        nullableHeaderContentAdapter.toJson(writer, value_.left)
        writer.name("right")
        nullableHeaderContentAdapter.toJson(writer, value_.right)
        writer.endObject()
    }
}
