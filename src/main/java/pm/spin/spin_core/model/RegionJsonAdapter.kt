/*
 * Reads and writes Region as a JSON object with snake_case keys, using one adapter per value type
 * taken from the Moshi instance. fromJson matches each key by its position in options and collects
 * the values in local nullable variables. It then builds Region, and it throws when any of id,
 * name, currency or paypal_enabled is absent; the last three keys may be missing or null. toJson
 * writes all seven keys in the same order.
 */
package pm.spin.spin_core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Region>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "currency",
      "paypal_enabled", "unavailable_before", "unavailable_after", "extended_attributes")

  /**
   * The trailing property name is only what Moshi reports if it finds no adapter for the type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "paypalEnabled")

  /**
   * The boxed Integer type lets this adapter return null for a JSON null, which intAdapter does
   * not.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "unavailableBefore")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "extendedAttributes")

  /**
   * The capacity 28 is the exact length of the result: 21 characters for the prefix, 6 for Region
   * and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Region").append(')')
  }

  /**
   * The three optional fields default to null, so an absent key and a JSON null read the same.
   */
  override fun fromJson(reader: JsonReader): Region {
    var id: Int? = null
    var name: String? = null
    var currency: String? = null
    var paypalEnabled: Boolean? = null
    var unavailableBefore: Int? = null
    var unavailableAfter: Int? = null
    var extendedAttributes: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the value read before it.
      when (reader.selectName(options)) {
        // An explicit null here fails at once with unexpectedNull, while an absent key fails only
        // after the loop, with missingProperty.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency", reader)
        3 -> paypalEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paypalEnabled", "paypal_enabled", reader)
        // For example
        // {"id":3,"name":"A","currency":"usd","paypal_enabled":true,"unavailable_before":null}
        // leaves both unavailable fields and extendedAttributes null.
        4 -> unavailableBefore = nullableIntAdapter.fromJson(reader)
        5 -> unavailableAfter = nullableIntAdapter.fromJson(reader)
        6 -> extendedAttributes = nullableMapOfStringStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Region(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader),
      currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
      paypalEnabled = paypalEnabled ?: throw Util.missingProperty("paypalEnabled", "paypal_enabled", reader),
      unavailableBefore = unavailableBefore,
      unavailableAfter = unavailableAfter,
      extendedAttributes = extendedAttributes,
    )
  }

  override fun toJson(writer: JsonWriter, value_: Region?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("paypal_enabled")
    booleanAdapter.toJson(writer, value_.paypalEnabled)
    // Null optional values are still handed to the writer; whether their key appears depends on
    // the writer's serializeNulls setting.
    writer.name("unavailable_before")
    nullableIntAdapter.toJson(writer, value_.unavailableBefore)
    writer.name("unavailable_after")
    nullableIntAdapter.toJson(writer, value_.unavailableAfter)
    writer.name("extended_attributes")
    nullableMapOfStringStringAdapter.toJson(writer, value_.extendedAttributes)
    writer.endObject()
  }
}
