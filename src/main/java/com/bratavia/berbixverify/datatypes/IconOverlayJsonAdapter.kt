/*
 * Reads and writes IconOverlay as a JSON object with a single icon key, passing the value to
 * Moshi's Icon adapter.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class IconOverlayJsonAdapter(moshi: Moshi) : JsonAdapter<IconOverlay>() {
    private val options: JsonReader.Options = JsonReader.Options.of("icon")

    private val nullableIconAdapter: JsonAdapter<Icon?> =
        moshi.adapter(Icon::class.java, emptySet(), "icon")

    override fun toString(): String {
        return "GeneratedJsonAdapter(IconOverlay)"
    }

    override fun fromJson(reader: JsonReader): IconOverlay {
        var icon: Icon? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only icon has index 0; any other key gives -1 and is skipped, and if icon is missing
            // the overlay gets a null icon.
            when (reader.selectName(options)) {
                0 -> icon = nullableIconAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IconOverlay(icon)
    }

    override fun toJson(writer: JsonWriter, value: IconOverlay?) {
        // Generated Moshi adapters reject null by throwing here; a caller that may pass null wraps
        // the adapter with nullSafe(), which writes a JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableIconAdapter.toJson(writer, value.icon)
        writer.endObject()
    }
}
