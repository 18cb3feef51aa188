/*
 * Reads and writes a BrataviaEventRequest as a JSON object with events, cause and client_time. It
 * hands the event list, the string and the long to adapters taken from the Moshi instance. Unlike
 * the error request, all three fields are required. fromJson rejects an explicit JSON null as soon
 * as it is read, and it rejects a key that never appears once the object closes.
 */
package com.bratavia.berbixverify.datatypes.requests

import com.bratavia.berbixverify.BrataviaEventLogger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class BrataviaEventRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrataviaEventRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("events", "cause", "client_time")

  /**
   * The list adapter is looked up with the parameterized type List<BrataviaEvent>, so each element
   * goes through the adapter Moshi holds for BrataviaEvent.
   */
  private val listOfBrataviaEventAdapter: JsonAdapter<List<BrataviaEventLogger.BrataviaEvent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      BrataviaEventLogger.BrataviaEvent::class.java), emptySet(), "events")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cause")

  /**
   * A primitive long adapter is used, while fromJson keeps the value as a boxed Long? so that null
   * can mark a key that has not been seen.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "clientTime")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BrataviaEventRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): BrataviaEventRequest {
    var events: List<BrataviaEventLogger.BrataviaEvent>? = null
    var cause: String? = null
    var clientTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> events = listOfBrataviaEventAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("events", "events", reader)
        1 -> cause = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cause", "cause", reader)
        2 -> clientTime = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("clientTime", "client_time", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here rather than falling back to a default; for example, input lacking
    // client_time fails even when events and cause are present.
    return BrataviaEventRequest(
        events = events ?: throw Util.missingProperty("events", "events", reader),
        cause = cause ?: throw Util.missingProperty("cause", "cause", reader),
        clientTime = clientTime ?: throw Util.missingProperty("clientTime", "client_time", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BrataviaEventRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("events")
    listOfBrataviaEventAdapter.toJson(writer, value_.events)
    writer.name("cause")
    stringAdapter.toJson(writer, value_.cause)
    writer.name("client_time")
    longAdapter.toJson(writer, value_.clientTime)
    writer.endObject()
  }
}
