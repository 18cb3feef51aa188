/*
 * Reads and writes OptionalAlertcomponent as a JSON object with the keys components, style and
 * alignment. Each value is handed to an adapter obtained once from the Moshi instance. Missing
 * keys leave a field null and unknown keys are skipped. The component type is never read from JSON
 * because the constructor sets it.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.util.Objects

class OptionalAlertcomponentJsonAdapter(moshi: Moshi) : JsonAdapter<OptionalAlertcomponent>() {
    /**
     * Index order here must match the when branches: 0 components, 1 style, 2 alignment.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("components", "style", "alignment")
    /**
     * Types.newParameterizedType builds the List<Component> type at runtime, so Moshi looks up an
     * adapter for the element type Component and not for a raw List.
     */
    private val nullableListOfComponentAdapter: JsonAdapter<List<Component>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Component::class.java),
            emptySet(), "components"
        )
    private val nullableAlertStyleAdapter: JsonAdapter<AlertStyle?> =
        moshi.adapter(AlertStyle::class.java, emptySet(), "style")
    private val nullableAlignmentAdapter: JsonAdapter<Alignment?> =
        moshi.adapter(Alignment::class.java, emptySet(), "alignment")

    override fun toString(): String {
        return "GeneratedJsonAdapter(OptionalAlertcomponent)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): OptionalAlertcomponent {
        var components: List<Component>? = null
        var style: AlertStyle? = null
        var alignment: Alignment? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the JSON overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> components = nullableListOfComponentAdapter.fromJson(reader)
                1 -> style = nullableAlertStyleAdapter.fromJson(reader)
                2 -> alignment = nullableAlignmentAdapter.fromJson(reader)
                -1 -> {
                    // -1 means the key is not in options; skipping both name and value keeps the
                    // reader aligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OptionalAlertcomponent(
            components, style, alignment
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: OptionalAlertcomponent?) {
        // Null input is refused; callers that want JSON null must wrap this adapter with
        // nullSafe().
        Objects.requireNonNull(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        // All three keys are always named; a null value is written as null or dropped with its
        // name, according to the writer's serializeNulls setting.
        writer.name("components")
        nullableListOfComponentAdapter.toJson(writer, value_!!.components)
        writer.name("style")
        nullableAlertStyleAdapter.toJson(writer, value_.style)
        writer.name("alignment")
        nullableAlignmentAdapter.toJson(writer, value_.alignment)
        writer.endObject()
    }
}
