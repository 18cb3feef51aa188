/*
 * Reads and writes SessionCreationRequest as JSON with the keys client_token, mode and direct.
 * fromJson records in a bit mask which of the defaulted fields appeared. If both appeared it calls
 * the constructor directly; otherwise it calls the Kotlin defaults constructor by reflection so
 * the declared defaults fill the gaps. toJson always writes all three keys.
 */
package com.bratavia.berbixverify.datatypes.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SessionCreationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SessionCreationRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("client_token", "mode", "direct")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "clientToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mode")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "direct")

  @Volatile
  private var constructorRef: Constructor<SessionCreationRequest>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SessionCreationRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): SessionCreationRequest {
    var clientToken: String? = null
    var mode: String? = null
    var direct: Boolean? = false
    // Bit 1 stands for mode and bit 2 for direct. A set bit means the key was not read and the
    // default should be used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          clientToken = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          direct = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direct", "direct",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 has bits 1 and 2 cleared, so both mode and direct were read. For example, input
    // with only client_token leaves mask0 at -1 and takes the reflective branch, which gives mode
    // android and direct true.
    return if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SessionCreationRequest(
          clientToken = clientToken,
          mode = mode as String,
          direct = direct as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SessionCreationRequest> = this.constructorRef ?:
          SessionCreationRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter. The placeholder false in direct is ignored
      // while its mask bit is set.
      localConstructor.newInstance(
          clientToken, // 0
          mode, // 1
          direct, // 2
          mask0, // 3
          null // 4
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SessionCreationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("client_token")
    nullableStringAdapter.toJson(writer, value_.clientToken)
    writer.name("mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.name("direct")
    booleanAdapter.toJson(writer, value_.direct)
    writer.endObject()
  }
}
