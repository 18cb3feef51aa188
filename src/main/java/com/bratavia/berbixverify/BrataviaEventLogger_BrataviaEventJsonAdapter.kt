/*
 * Converts BrataviaEvent objects to and from JSON objects with Moshi, using one delegate adapter
 * per field type. fromJson accepts the keys in any order and matches them against the options
 * table. It throws when type, time or offset is null or absent, while context may be null or
 * missing. toJson writes the four keys in a fixed order.
 */
package com.bratavia.berbixverify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

internal class BrataviaEventLogger_BrataviaEventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrataviaEventLogger.BrataviaEvent>() {
  /**
   * selectName returns the index of a name in this list, so this order must match the 0 to 3
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "time", "offset",
      "context")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "time")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "offset")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "context")

  override fun toString(): String {
    return buildString(51) {
      append("GeneratedJsonAdapter(").append("BrataviaEventLogger.BrataviaEvent").append(')')
    }
  }

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): BrataviaEventLogger.BrataviaEvent {
    // These stay null until their key is read, so a null after the loop means the key never
    // appeared.
    var type: String? = null
    var time: Long? = null
    var offset: Int? = null
    var context: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            type = stringAdapter.fromJson(reader)
            // An explicit JSON null for a required field fails here, with the field named, before
            // the object is built.
            if (type == null) {
              throw Util.unexpectedNull("type", "type", reader)
            }
        }
        1 -> {
            time = longAdapter.fromJson(reader)
            if (time == null) {
              throw Util.unexpectedNull("time", "time", reader)
            }
        }
        2 -> {
            offset = intAdapter.fromJson(reader)
            if (offset == null) {
              throw Util.unexpectedNull("offset", "offset", reader)
            }
        }
        3 -> context = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys that are not in options are skipped together with their value, so extra fields in
          // the input are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return BrataviaEventLogger.BrataviaEvent(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        time = time ?: throw Util.missingProperty("time", "time", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        context = context)
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: BrataviaEventLogger.BrataviaEvent?) {
    // A null event is rejected instead of being written as JSON null, and the message points to
    // nullSafe for that case.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("context")
    nullableStringAdapter.toJson(writer, value_.context)
    writer.endObject()
  }
}
