/*
 * Converts BrataviaResolutions to and from a JSON object keyed scaled, barcode and file, with all
 * three sharing one nullable Int adapter taken from the Moshi instance. fromJson fills one local
 * per field as matching keys arrive in any order and builds the object only after the closing
 * brace, while toJson writes the keys in fixed order.
 */
package com.bratavia.berbixverify.datatypes.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrataviaResolutionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrataviaResolutions>() {
  private val options: JsonReader.Options = JsonReader.Options.of("scaled", "barcode", "file")

  /**
   * The boxed Int type lets a JSON null decode to a null field instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "scaled")

  /**
   * The capacity is the exact length: "GeneratedJsonAdapter(" (21) + "BrataviaResolutions" (17) +
   * ")" (1) = 39.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BrataviaResolutions").append(')')
  }

  override fun fromJson(reader: JsonReader): BrataviaResolutions {
    var scaled: Int? = null
    var barcode: Int? = null
    var file: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options; a repeated key overwrites the earlier
      // value, and an absent key leaves the field null.
      when (reader.selectName(options)) {
        0 -> scaled = nullableIntAdapter.fromJson(reader)
        1 -> barcode = nullableIntAdapter.fromJson(reader)
        2 -> file = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrataviaResolutions(
        scaled = scaled,
        barcode = barcode,
        file = file)
  }

  override fun toJson(writer: JsonWriter, value_: BrataviaResolutions?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scaled")
    nullableIntAdapter.toJson(writer, value_.scaled)
    writer.name("barcode")
    nullableIntAdapter.toJson(writer, value_.barcode)
    writer.name("file")
    nullableIntAdapter.toJson(writer, value_.file)
    writer.endObject()
  }
}
