/*
 * Converts BrataviaErrorRequest to and from a JSON object with the keys error, platform and
 * version. Reading matches each key by its index in options and routes it through one nullable
 * string adapter, then builds the request once the object closes. Writing emits all three keys in
 * a fixed order, including those whose value is null.
 */
package com.bratavia.berbixverify.datatypes.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BrataviaErrorRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrataviaErrorRequest>() {
  /**
   * Indices 0 to 2 here are the branches in fromJson, so reordering these names changes which
   * field each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error", "platform", "version")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BrataviaErrorRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): BrataviaErrorRequest {
    // A key absent from the input leaves its field null, and a repeated key keeps its last value.
    var error: String? = null
    var platform: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> error = nullableStringAdapter.fromJson(reader)
        1 -> platform = nullableStringAdapter.fromJson(reader)
        2 -> version = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrataviaErrorRequest(
        error = error,
        platform = platform,
        version = version
    )
  }

  override fun toJson(writer: JsonWriter, value_: BrataviaErrorRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.name("platform")
    nullableStringAdapter.toJson(writer, value_.platform)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
