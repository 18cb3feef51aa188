/*
 * Converts TextComponent to and from a JSON object keyed style, text and alignment, handing each
 * value to a Moshi adapter obtained once in the constructor. fromJson gathers values in locals
 * while walking the keys in any order, then builds the component; toJson writes the three keys in
 * a fixed order.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TextComponentJsonAdapter(moshi: Moshi) : JsonAdapter<TextComponent>() {
  /**
   * selectName returns 0, 1 or 2 by position in this list, so the branches in fromJson must be
   * kept in step with this order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("style", "text", "alignment")

  private val nullableTextStyleAdapter: JsonAdapter<TextStyle?> =
      moshi.adapter(TextStyle::class.java, emptySet(), "style")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "text")

  private val nullableAlignmentAdapter: JsonAdapter<Alignment?> =
      moshi.adapter(Alignment::class.java, emptySet(), "alignment")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TextComponent").append(')')
  }

  override fun fromJson(reader: JsonReader): TextComponent {
    reader.beginObject()
    var style: TextStyle? = null
    var text: String? = null
    var alignment: Alignment? = null
    // A missing key leaves its field null, and a key that appears twice keeps the last value read.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> style = nullableTextStyleAdapter.fromJson(reader)
        1 -> text = nullableStringAdapter.fromJson(reader)
        2 -> alignment = nullableAlignmentAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys, for which selectName returns -1, are skipped together with their value
          // so the reader ends up on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TextComponent(style, text, alignment)
  }

  override fun toJson(writer: JsonWriter, value_: TextComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("style")
    nullableTextStyleAdapter.toJson(writer, value_.style)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("alignment")
    nullableAlignmentAdapter.toJson(writer, value_.alignment)
    writer.endObject()
  }
}
