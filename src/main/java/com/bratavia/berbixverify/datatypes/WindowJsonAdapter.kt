/*
 * Converts Window to and from a JSON object with keys "overlays", "ratio" and "style", each
 * handled by a nullable adapter for its type. All three fields are nullable and have no defaults,
 * so fromJson needs no presence mask: a missing key and an explicit null both give null. Unknown
 * keys are skipped. toJson writes the three keys in a fixed order and throws on a null Window.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WindowJsonAdapter(moshi: Moshi) : JsonAdapter<Window>() {
    private val options: JsonReader.Options = JsonReader.Options.of("overlays", "ratio", "style")
    /**
     * Types.newParameterizedType builds the List<Overlay> type so Moshi finds an adapter for the
     * element type, not a raw list.
     */
    private val nullableListOfOverlayAdapter: JsonAdapter<List<Overlay>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Overlay::class.java),
                    emptySet(), "overlays")
    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "ratio")
    private val nullableWindowStyleAdapter: JsonAdapter<WindowStyle?> =
            moshi.adapter(WindowStyle::class.java, emptySet(), "style")

    override fun toString(): String {
        // Capacity 28 is the label's exact length: 21 for the prefix, 6 for the type name, 1 for
        // ')'.
        val sb = StringBuilder(28)
        sb.append("GeneratedJsonAdapter(").append("Window").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Window {
        reader.beginObject()
        // Each field stays null unless its key appears, so {"ratio":0.75,"extra":1} yields
        // Window(null, 0.75f, null).
        var overlays: List<Overlay>? = null
        var ratio: Float? = null
        var style: WindowStyle? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    overlays = nullableListOfOverlayAdapter.fromJson(reader)
                }
                1 -> {
                    ratio = nullableFloatAdapter.fromJson(reader)
                }
                2 -> {
                    style = nullableWindowStyleAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // reading resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Window(
                overlays,
                ratio,
                style
        )
    }

    override fun toJson(writer: JsonWriter, value_: Window?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("overlays")
        nullableListOfOverlayAdapter.toJson(writer, value_.overlays)
        writer.name("ratio")
        nullableFloatAdapter.toJson(writer, value_.ratio)
        writer.name("style")
        nullableWindowStyleAdapter.toJson(writer, value_.style)
        writer.endObject()
    }
}
