/*
 * Converts ImageOverlay values to and from JSON objects whose only known key is "source", using
 * Moshi's String adapter for the value. fromJson matches each key against a prebuilt options table
 * and builds the overlay after the object closes. toJson writes that single key back.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 */
@Suppress("unused", "UNUSED_EXPRESSION", "DEPRECATION", "DEPRECATED_IDENTITY_EQUALS",
    "UNCHECKED_CAST", "IMPLICIT_NOT_NULL", "IMPLICIT_NULLABLE")
class ImageOverlayJsonAdapter(moshi: Moshi) : JsonAdapter<ImageOverlay>() {
    /**
     * Index 0 of this table is "source". selectName returns that index on a match and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("source")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "source")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ImageOverlay").append(')')
    }

    override fun fromJson(reader: JsonReader): ImageOverlay {
        var source: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A repeated "source" key overwrites the earlier value, so the last one wins.
                0 -> source = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "source" never appeared, the overlay is built with a null source.
        return ImageOverlay(
            source = source
        )
    }

    override fun toJson(writer: JsonWriter, value_: ImageOverlay?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }
}
