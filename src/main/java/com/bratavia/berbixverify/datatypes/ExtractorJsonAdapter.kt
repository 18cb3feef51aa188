/*
 * Moshi adapter mapping Extractor to and from a JSON object with seven keys. fromJson fills local
 * variables as names arrive in any order, skips unknown keys, and builds the Extractor at the end;
 * pixels is the only field that must be present and non-null, the others may be absent or null.
 * toJson writes all seven names in a fixed order.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ExtractorJsonAdapter(moshi: Moshi) : JsonAdapter<Extractor>() {
  private val options: JsonReader.Options = JsonReader.Options.of("format", "local", "name",
      "pixels", "source", "type", "transforms")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "format")

  /**
   * javaObjectType gives the boxed Boolean, so a JSON null for local reads as null instead of
   * failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "local")

  /**
   * Resolved without a nullable type: pixels is a required Long, so a null value is an error
   * below.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "pixels")

  private val nullableExtractorTypeAdapter: JsonAdapter<ExtractorType?> =
      moshi.adapter(ExtractorType::class.java, emptySet(), "type")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "transforms")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Extractor").append(')') }

  override fun fromJson(reader: JsonReader): Extractor {
    var format: String? = null
    var local: Boolean? = null
    var name: String? = null
    var pixels: Long? = null
    var source: String? = null
    var type: ExtractorType? = null
    var transforms: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> format = nullableStringAdapter.fromJson(reader)
        1 -> local = nullableBooleanAdapter.fromJson(reader)
        2 -> name = nullableStringAdapter.fromJson(reader)
        // A JSON null for pixels throws here and a missing key throws after the loop, so the
        // constructor always gets a number.
        3 -> pixels = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pixels", "pixels",
            reader)
        4 -> source = nullableStringAdapter.fromJson(reader)
        5 -> type = nullableExtractorTypeAdapter.fromJson(reader)
        6 -> transforms = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Extractor(
        format = format,
        local = local,
        name = name,
        pixels = pixels ?: throw Util.missingProperty("pixels", "pixels", reader),
        source = source,
        type = type,
        transforms = transforms
    )
  }

  /**
   * Null fields go out as a name plus a null value; whether they appear in the output depends on
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Extractor?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("format")
    nullableStringAdapter.toJson(writer, value_.format)
    writer.name("local")
    nullableBooleanAdapter.toJson(writer, value_.local)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("pixels")
    longAdapter.toJson(writer, value_.pixels)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("type")
    nullableExtractorTypeAdapter.toJson(writer, value_.type)
    writer.name("transforms")
    nullableListOfStringAdapter.toJson(writer, value_.transforms)
    writer.endObject()
  }
}
