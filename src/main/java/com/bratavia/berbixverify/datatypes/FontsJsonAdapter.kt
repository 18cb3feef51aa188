/*
 * Converts Fonts to and from a JSON object with primary and title keys. fromJson records which
 * keys it saw in a bit mask. When either key is absent, it builds the object through Kotlin's
 * synthetic defaults constructor, so the missing field keeps its declared default.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
internal class FontsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Fonts>() {
  private val options: JsonReader.Options = JsonReader.Options.of("primary", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "primary")

  @Volatile
  private var constructorRef: Constructor<Fonts>? = null

  public override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Fonts").append(')')
  }

  public override fun fromJson(reader: JsonReader): Fonts {
    var primary: String? = null
    var title: String? = null
    // All bits start set; bit 0 is cleared when primary is read and bit 1 when title is read, and
    // a bit left set tells the defaults constructor to use that default. A repeated key overwrites
    // the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // primary is non-null, so a JSON null is rejected.
          primary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primary",
              "primary", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // title is non-null, so a JSON null is rejected.
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with both low bits cleared. Example: if only title is present, mask0 is -3,
    // so bit 0 stays set and primary gets its default while title keeps the value read.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      Fonts(
          primary = primary!!,
          title = title!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Fonts> = this.constructorRef ?:
          Fonts::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          primary,
          title,
          mask0,
          null // DefaultConstructorMarker
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Fonts?) {
    requireNotNull(value_) {
      "value_ was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("primary")
    stringAdapter.toJson(writer, value_.primary)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
