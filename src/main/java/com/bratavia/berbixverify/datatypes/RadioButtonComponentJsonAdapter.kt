/*
 * Converts radio-button JSON objects to RadioButtonComponent and back, using one shared nullable
 * string adapter for all four fields.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RadioButtonComponentJsonAdapter(moshi: Moshi) : JsonAdapter<RadioButtonComponent>() {

  override fun toString(): String {
    return buildString(42) {
      append("GeneratedJsonAdapter(")
      append("RadioButtonComponent")
      append(')')
    }
  }

  /**
   * Indices 0 to 3 in this list are the branch numbers used in fromJson, so the keys must keep
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "style", "value", "label")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * A key missing from the object leaves its field null, and a repeated key keeps its last value;
   * for example, {"name":"a","name":"b"} gives name "b".
   */
  override fun fromJson(reader: JsonReader): RadioButtonComponent {
    var name: String? = null
    var style: String? = null
    var value: String? = null
    var label: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> style = nullableStringAdapter.fromJson(reader)
        2 -> value = nullableStringAdapter.fromJson(reader)
        3 -> label = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RadioButtonComponent(
        name,
        style,
        value,
        label
    )
  }

  /**
   * A null component is rejected outright; otherwise the four keys are named in the fixed order
   * name, style, value, label.
   */
  override fun toJson(writer: JsonWriter, value_: RadioButtonComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("style")
    nullableStringAdapter.toJson(writer, value_.style)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.endObject()
  }
}
