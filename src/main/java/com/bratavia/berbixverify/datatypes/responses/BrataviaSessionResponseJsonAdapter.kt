/*
 * Converts BrataviaSessionResponse to and from JSON, mapping the keys session_type and v1_theme
 * onto the sessionType and theme properties. Each property gets its own nullable adapter from the
 * Moshi instance, so nested DirectiveResponse, SessionType and V1Theme values are parsed by
 * whatever adapters Moshi holds for those types. Every field is optional: fromJson accepts
 * missing, null, repeated or unknown keys, and toJson writes all five keys in fixed order.
 */
package com.bratavia.berbixverify.datatypes.responses

import com.bratavia.berbixverify.datatypes.DirectiveResponse
import com.bratavia.berbixverify.datatypes.V1Theme
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrataviaSessionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrataviaSessionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "directive",
      "session_type", "id", "v1_theme")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "token")

  private val nullableDirectiveResponseAdapter: JsonAdapter<DirectiveResponse?> =
      moshi.adapter(DirectiveResponse::class.java, emptySet(), "directive")

  /**
   * The last argument is the property name used in error messages, not the JSON key session_type.
   */
  private val nullableSessionTypeAdapter: JsonAdapter<SessionType?> =
      moshi.adapter(SessionType::class.java, emptySet(), "sessionType")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableV1ThemeAdapter: JsonAdapter<V1Theme?> = moshi.adapter(V1Theme::class.java,
      emptySet(), "theme")

  /**
   * Only the type name differs from the other generated adapters' descriptions.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("BrataviaSessionResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): BrataviaSessionResponse {
    var token: String? = null
    var directive: DirectiveResponse? = null
    var sessionType: SessionType? = null
    var id: Long? = null
    var theme: V1Theme? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers follow the order of the options list, so reordering its keys requires
      // renumbering these branches.
      when (reader.selectName(options)) {
        0 -> token = nullableStringAdapter.fromJson(reader)
        1 -> directive = nullableDirectiveResponseAdapter.fromJson(reader)
        2 -> sessionType = nullableSessionTypeAdapter.fromJson(reader)
        3 -> id = nullableLongAdapter.fromJson(reader)
        4 -> theme = nullableV1ThemeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so
          // unrecognised keys are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrataviaSessionResponse(
        token = token,
        directive = directive,
        sessionType = sessionType,
        id = id,
        theme = theme)
  }

  /**
   * A null value throws at once; each null property is still passed to its adapter, and whether
   * its key then appears depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: BrataviaSessionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    nullableStringAdapter.toJson(writer, value_.token)
    writer.name("directive")
    nullableDirectiveResponseAdapter.toJson(writer, value_.directive)
    writer.name("session_type")
    nullableSessionTypeAdapter.toJson(writer, value_.sessionType)
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("v1_theme")
    nullableV1ThemeAdapter.toJson(writer, value_.theme)
    writer.endObject()
  }
}
