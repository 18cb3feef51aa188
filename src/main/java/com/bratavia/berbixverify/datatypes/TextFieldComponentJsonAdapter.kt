/*
 * Reads and writes TextFieldComponent as a JSON object with five keys, mapping the JSON key
 * input_type to the inputType property. Values are converted by two Moshi adapters created once
 * per adapter instance, and fromJson collects them in locals before constructing the component.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TextFieldComponentJsonAdapter(moshi: Moshi) : JsonAdapter<TextFieldComponent>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "label", "input_type", "placeholder", "style")

    /**
     * One nullable String adapter serves name, label, input_type and placeholder alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableTextFieldStyleAdapter: JsonAdapter<TextFieldStyle?> =
        moshi.adapter(TextFieldStyle::class.java, emptySet(), "style")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TextFieldComponent").append(')')
    }

    override fun fromJson(reader: JsonReader): TextFieldComponent {
        reader.beginObject()
        var name: String? = null
        var label: String? = null
        var inputType: String? = null
        var placeholder: String? = null
        var style: TextFieldStyle? = null
        // Keys may come in any order; absent keys stay null and a repeated key keeps its last
        // value.
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so 2 means input_type; reordering
            // options without reordering these branches would assign values to the wrong
            // properties.
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> label = nullableStringAdapter.fromJson(reader)
                2 -> inputType = nullableStringAdapter.fromJson(reader)
                3 -> placeholder = nullableStringAdapter.fromJson(reader)
                4 -> style = nullableTextFieldStyleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TextFieldComponent(name, label, inputType, placeholder, style)
    }

    override fun toJson(writer: JsonWriter, value_: TextFieldComponent?) {
        // A null component is rejected rather than written as JSON null; callers that need null
        // must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("input_type")
        nullableStringAdapter.toJson(writer, value_.inputType)
        writer.name("placeholder")
        nullableStringAdapter.toJson(writer, value_.placeholder)
        writer.name("style")
        nullableTextFieldStyleAdapter.toJson(writer, value_.style)
        writer.endObject()
    }
}
