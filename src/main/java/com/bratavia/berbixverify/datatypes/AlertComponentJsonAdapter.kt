/*
 * Converts AlertComponent to and from JSON objects with Moshi, handing each of the three fields to
 * an adapter looked up once from the Moshi instance at construction. fromJson matches keys against
 * a prebuilt options table, fills local variables and builds the component at the end. toJson
 * writes the same three keys in a fixed order.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

internal class AlertComponentJsonAdapter(moshi: Moshi) :
        JsonAdapter<AlertComponent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("components", "style",
            "alignment")
    private val nullableListOfComponentAdapter: JsonAdapter<List<Component>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Component::class.java),
            emptySet(), "components")
    private val nullableAlertStyleAdapter: JsonAdapter<AlertStyle?> =
            moshi.adapter(AlertStyle::class.java, emptySet(), "style")
    private val nullableAlignmentAdapter: JsonAdapter<Alignment?> =
            moshi.adapter(Alignment::class.java, emptySet(), "alignment")

    override fun toString(): String {
        // 36 is the exact length of GeneratedJsonAdapter(AlertComponent): 21 plus 14 plus 1
        // characters.
        val builder = StringBuilder(36)
        builder.append("GeneratedJsonAdapter(").append("AlertComponent").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): AlertComponent? {
        reader.beginObject()
        var components: List<Component>? = null
        var style: AlertStyle? = null
        var alignment: Alignment? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so 0, 1 and 2 must match the order
            // components, style, alignment. A repeated key overwrites the earlier value, and a
            // missing key leaves its field null.
            when (reader.selectName(options)) {
                0 -> {
                    components = nullableListOfComponentAdapter.fromJson(reader)
                }
                1 -> {
                    style = nullableAlertStyleAdapter.fromJson(reader)
                }
                2 -> {
                    alignment = nullableAlignmentAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AlertComponent(
                components = components,
                style = style,
                alignment = alignment
        )
    }

    override fun toJson(writer: JsonWriter, value: AlertComponent?) {
        // Throws a NullPointerException with this message for a null value, which is what makes
        // the value!! below hold.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("components")
        nullableListOfComponentAdapter.toJson(writer, value!!.components)
        writer.name("style")
        nullableAlertStyleAdapter.toJson(writer, value.style)
        writer.name("alignment")
        nullableAlignmentAdapter.toJson(writer, value.alignment)
        writer.endObject()
    }
}
