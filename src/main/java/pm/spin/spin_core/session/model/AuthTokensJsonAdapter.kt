/*
 * Reads and writes AuthTokens, whose three String properties share one adapter. fromJson collects
 * the keys it knows, skips the rest, and requires userUniqueKey and refreshToken. grantType may be
 * absent, in which case the AuthTokens constructor supplies it. toJson always writes all three
 * keys, so a default grantType is written out explicitly.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthTokensJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthTokens>() {
  private val options: JsonReader.Options = JsonReader.Options.of("grantType", "userUniqueKey",
      "refreshToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "grantType")

  /**
   * Capacity 32 equals the length of GeneratedJsonAdapter(AuthTokens).
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("AuthTokens").append(')')
  }

  override fun fromJson(reader: JsonReader): AuthTokens {
    var grantType: String? = null
    var userUniqueKey: String? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A grantType key that is present but null is rejected; only leaving the key out lets the
        // default apply.
        0 -> grantType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grantType", "grantType", reader)
        1 -> userUniqueKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userUniqueKey", "userUniqueKey", reader)
        2 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked after the loop, so key order in the JSON does not matter;
    // {"grantType":"x","refreshToken":"r"} fails here with a message naming userUniqueKey.
    val key = userUniqueKey ?: throw Util.missingProperty("userUniqueKey", "userUniqueKey", reader)
    val token = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader)
    // A missing grantType keeps the constructor's default.
    return if (grantType == null) {
      // For example {"userUniqueKey":"u","refreshToken":"r"} takes this branch.
      AuthTokens(userUniqueKey = key, refreshToken = token)
    } else {
      AuthTokens(grantType = grantType, userUniqueKey = key, refreshToken = token)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthTokens?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("grantType")
    stringAdapter.toJson(writer, value_.grantType)
    writer.name("userUniqueKey")
    stringAdapter.toJson(writer, value_.userUniqueKey)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }
}
