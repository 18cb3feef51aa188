/*
 * Maps Footer to and from a JSON object with keys center, left, right and footnote, using one
 * nullable string adapter for all four. Every field is nullable, so no key is required and none
 * has a default.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class FooterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Footer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("center", "left", "right",
      "footnote")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "center")

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Footer").append(')')
  }

  public override fun fromJson(reader: JsonReader): Footer {
    var center: String? = null
    var left: String? = null
    var right: String? = null
    var footnote: String? = null

    // A missing key and an explicit JSON null both leave the field null, a repeated key keeps the
    // last value, and names outside the options are skipped along with their values.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> center = nullableStringAdapter.fromJson(reader)
        1 -> left = nullableStringAdapter.fromJson(reader)
        2 -> right = nullableStringAdapter.fromJson(reader)
        3 -> footnote = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Footer(center = center, left = left, right = right, footnote = footnote)
  }

  public override fun toJson(writer: JsonWriter, value_: Footer?) {
    requireNotNull(value_) {
      "value_ was null! Wrap in .nullSafe() to write nullable values."
    }
    // All four names are written even for null values, and whether a null pair reaches the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("center")
    nullableStringAdapter.toJson(writer, value_.center)
    writer.name("left")
    nullableStringAdapter.toJson(writer, value_.left)
    writer.name("right")
    nullableStringAdapter.toJson(writer, value_.right)
    writer.name("footnote")
    nullableStringAdapter.toJson(writer, value_.footnote)
    writer.endObject()
  }
}
