/*
 * Converts VideoConfiguration to and from a JSON object with keys "width", "height" and
 * "frame_rate". It uses one shared Int adapter for all three values. fromJson starts from the same
 * defaults as the class, overwrites each value whose key appears, and skips unknown keys. toJson
 * always writes all three keys.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<VideoConfiguration>() {
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "frame_rate")
    /**
     * The single Int adapter serves every field, since each one is a non-null Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

    override fun toString(): String {
        // Capacity 40 is the label's exact length: 21 for the prefix, 18 for the type name, 1 for
        // ')'.
        val sb = StringBuilder(40)
        sb.append("GeneratedJsonAdapter(").append("VideoConfiguration").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): VideoConfiguration {
        // Seeding locals with the class defaults means a missing key keeps its default, so
        // {"width":1280} yields 1280x1080 at 30.
        var width = 1920
        var height = 1080
        var frame_rate = 30
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected rather than replaced by the default.
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                }
                1 -> {
                    height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                }
                2 -> {
                    // The error names both the property, frameRate, and its JSON key, frame_rate.
                    frame_rate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frameRate", "frame_rate", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoConfiguration(
                width,
                height,
                frame_rate
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("frame_rate")
        intAdapter.toJson(writer, value_.frameRate)
        writer.endObject()
    }
}
