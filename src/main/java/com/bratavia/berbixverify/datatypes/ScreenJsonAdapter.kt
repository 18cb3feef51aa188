/*
 * Moshi adapter for Screen: reads a JSON object of name, type, components, header, footer and
 * padding in any key order, skipping unknown keys, and writes them back in that order. Only
 * components is required; the nested header, footer and padding objects and the component list go
 * to adapters resolved from the same Moshi instance.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ScreenJsonAdapter(moshi: Moshi) : JsonAdapter<Screen>() {
  /**
   * Each name's position is the branch number selectName returns in fromJson, so reordering this
   * list means renumbering the when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "components",
      "header", "footer", "padding")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val listOfComponentAdapter: JsonAdapter<List<Component>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Component::class.java), emptySet(),
      "components")

  private val nullableHeaderAdapter: JsonAdapter<Header?> = moshi.adapter(Header::class.java,
      emptySet(), "header")

  private val nullableFooterAdapter: JsonAdapter<Footer?> = moshi.adapter(Footer::class.java,
      emptySet(), "footer")

  private val nullableComponentScreenPaddingAdapter: JsonAdapter<ComponentScreenPadding?> =
      moshi.adapter(ComponentScreenPadding::class.java, emptySet(), "padding")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Screen").append(')') }

  override fun fromJson(reader: JsonReader): Screen {
    var name: String? = null
    var type: String? = null
    var components: List<Component>? = null
    var header: Header? = null
    var footer: Footer? = null
    var padding: ComponentScreenPadding? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        // A null components value fails at once with the JSON path; a screen with no components
        // key fails after endObject.
        2 -> components = listOfComponentAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("components", "components", reader)
        // header, footer and padding accept null or absence and then stay null.
        3 -> header = nullableHeaderAdapter.fromJson(reader)
        4 -> footer = nullableFooterAdapter.fromJson(reader)
        5 -> padding = nullableComponentScreenPaddingAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Screen(
        name = name,
        type = type,
        components = components ?: throw Util.missingProperty("components", "components", reader),
        header = header,
        footer = footer,
        padding = padding
    )
  }

  /**
   * Writes every key, null ones included, in the order of the options list rather than the order
   * they were read in.
   */
  override fun toJson(writer: JsonWriter, value_: Screen?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("components")
    listOfComponentAdapter.toJson(writer, value_.components)
    writer.name("header")
    nullableHeaderAdapter.toJson(writer, value_.header)
    writer.name("footer")
    nullableFooterAdapter.toJson(writer, value_.footer)
    writer.name("padding")
    nullableComponentScreenPaddingAdapter.toJson(writer, value_.padding)
    writer.endObject()
  }
}
