/*
 * Turns a JSON object into a ScannerOverlay and back: fromJson walks the object's names, keeps the
 * value under dummy and skips every other name and value, while toJson writes an object with that
 * single key.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScannerOverlayJsonAdapter(moshi: Moshi) : JsonAdapter<ScannerOverlay>() {

  private val options: JsonReader.Options = JsonReader.Options.of("dummy")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "dummy")

  /**
   * The capacity 36 is the exact length of the result: 21 for the prefix, 14 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ScannerOverlay").append(')')
  }

  override fun fromJson(reader: JsonReader): ScannerOverlay {
    // Stays null when the key is missing or its value is JSON null.
    var dummy: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dummy = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ScannerOverlay(
        dummy = dummy
    )
  }

  override fun toJson(writer: JsonWriter, value_: ScannerOverlay?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dummy")
    nullableStringAdapter.toJson(writer, value_.dummy)
    writer.endObject()
  }
}
