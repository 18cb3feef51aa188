/*
 * Converts HeaderContent to and from a JSON object with keys badge, icon, text and logo. fromJson
 * matches each key through the options table and dispatches by index to a string or Icon adapter.
 * Keys that are missing leave their field null. toJson writes all four keys every time.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HeaderContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<HeaderContent>() {
    /**
     * selectName returns a key's position in this list, so the when branches 0 to 3 in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("badge", "icon", "text", "logo")
    /**
     * Moshi uses the last argument for error reporting. The same adapter also reads and writes
     * text and logo.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "badge"
    )
    private val nullableIconAdapter: JsonAdapter<Icon?> =
        moshi.adapter(Icon::class.java, emptySet(), "icon")

    /**
     * 35 is the exact length of "GeneratedJsonAdapter(HeaderContent)": 21 + 13 + 1 characters.
     */
    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("HeaderContent").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): HeaderContent {
        reader.beginObject()
        var badge: String? = null
        var icon: Icon? = null
        var text: String? = null
        var logo: String? = null
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> badge = nullableStringAdapter.fromJson(reader)
                1 -> icon = nullableIconAdapter.fromJson(reader)
                2 -> text = nullableStringAdapter.fromJson(reader)
                3 -> logo = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HeaderContent(
            badge = badge,
            icon = icon,
            text = text,
            logo = logo
        )
    }

    /**
     * Nested HeaderContent values that are null never reach here, because HeaderJsonAdapter passes
     * them to its own nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value_: HeaderContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still written under their key, with the value left to the nullable
        // adapters, so the output always has all four names.
        writer.beginObject()
        writer.name("badge")
        nullableStringAdapter.toJson(writer, value_.badge)
        writer.name("icon")
        nullableIconAdapter.toJson(writer, value_.icon)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("logo")
        nullableStringAdapter.toJson(writer, value_.logo)
        writer.endObject()
    }
}
