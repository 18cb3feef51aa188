/*
 * Converts a JSON object to a ScannerSpecifics and back, mapping the aspect_ratio key onto the
 * ratio property: fromJson keeps that key's value and skips any other, and toJson writes it as the
 * only key.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScannerSpecificsJsonAdapter(moshi: Moshi) : JsonAdapter<ScannerSpecifics>() {

  private val options: JsonReader.Options = JsonReader.Options.of("aspect_ratio")

  /**
   * Boxed Float type, so the adapter can return null for a JSON null.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "ratio")

  /**
   * Capacity 38 equals the result's length: 21 for the prefix, 16 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ScannerSpecifics").append(')')
  }

  override fun fromJson(reader: JsonReader): ScannerSpecifics {
    var ratio: Float? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ratio = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ScannerSpecifics(
        ratio = ratio
    )
  }

  override fun toJson(writer: JsonWriter, value_: ScannerSpecifics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aspect_ratio")
    nullableFloatAdapter.toJson(writer, value_.ratio)
    writer.endObject()
  }
}
