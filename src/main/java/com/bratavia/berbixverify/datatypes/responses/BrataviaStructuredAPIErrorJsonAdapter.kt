/*
 * Converts BrataviaStructuredAPIError to and from JSON, where code must be present and non-null
 * while readable and error may be absent or null. fromJson gathers fields into nullable locals and
 * checks code only after the object closes, so the thrown error tells a null code apart from a
 * missing one.
 */
package com.bratavia.berbixverify.datatypes.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BrataviaStructuredAPIErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrataviaStructuredAPIError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "readable", "error")

  /**
   * Unlike the string adapter, this one is for the primitive Int, matching the non-null code
   * property.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "readable")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("BrataviaStructuredAPIError").append(')')
  }

  override fun fromJson(reader: JsonReader): BrataviaStructuredAPIError {
    var code: Int? = null
    var readable: String? = null
    var error: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A code that decodes to null raises unexpectedNull at once, naming both the property and
        // the JSON key.
        0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> readable = nullableStringAdapter.fromJson(reader)
        2 -> error = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With no code key, missingProperty is thrown; for example {"readable":"x"} fails, while
    // {"code":4} builds an error whose two strings are null.
    return BrataviaStructuredAPIError(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        readable = readable,
        error = error)
  }

  override fun toJson(writer: JsonWriter, value_: BrataviaStructuredAPIError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("readable")
    nullableStringAdapter.toJson(writer, value_.readable)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
