/*
 * Reads and writes DropdownItem as a JSON object with label and value keys, using one nullable
 * String adapter from the given Moshi for both.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DropdownItemJsonAdapter(moshi: Moshi) : JsonAdapter<DropdownItem>() {
  /**
   * Index 0 maps to label and index 1 to value in the selectName cases of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "value")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "label")

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("DropdownItem").append(')')
  }

  /**
   * A missing key leaves its field null, so an empty object gives DropdownItem(null, null), and
   * unmatched keys are discarded together with their values.
   */
  override fun fromJson(reader: JsonReader): DropdownItem {
    var label: String? = null
    var `value`: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> label = nullableStringAdapter.fromJson(reader)
        1 -> `value` = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DropdownItem(
        label = label,
        value = `value`
    )
  }

  override fun toJson(writer: JsonWriter, value_: DropdownItem?) {
    // A null item is rejected here, and callers that need null output wrap the adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
