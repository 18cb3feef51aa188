/*
 * Moshi adapter, internal to the module, that maps RowComponent to a JSON object of a required
 * components list and an optional style string; each element of components is read and written by
 * the adapter Moshi resolves for Component.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RowComponentJsonAdapter(moshi: Moshi) : JsonAdapter<RowComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("components", "style")

  /**
   * How each list element is decoded is decided by the Component adapter this Moshi instance
   * provides, not here.
   */
  private val listOfComponentAdapter: JsonAdapter<List<Component>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Component::class.java), emptySet(),
      "components")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "style")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RowComponent").append(')') }

  override fun fromJson(reader: JsonReader): RowComponent {
    var components: List<Component>? = null
    var style: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // components may be neither null nor absent: null throws here and a missing key throws
        // when the RowComponent is built.
        0 -> components = listOfComponentAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("components", "components", reader)
        // style stays null when the key is missing or its value is null.
        1 -> style = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RowComponent(
        components = components ?: throw Util.missingProperty("components", "components", reader),
        style = style
    )
  }

  override fun toJson(writer: JsonWriter, value_: RowComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("components")
    listOfComponentAdapter.toJson(writer, value_.components)
    writer.name("style")
    nullableStringAdapter.toJson(writer, value_.style)
    writer.endObject()
  }
}
