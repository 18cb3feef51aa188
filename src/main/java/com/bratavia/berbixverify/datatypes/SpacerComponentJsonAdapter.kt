/*
 * Converts a SpacerComponent to and from a JSON object with the keys "style" and "padding",
 * handing each value to a nullable adapter that the Moshi instance supplies at construction.
 * Reading fills two locals in whatever key order the input uses and builds the object only after
 * the closing brace; writing emits both keys in a fixed order.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SpacerComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SpacerComponent>() {
  /**
   * The position of each name here is the branch number matched in fromJson, so reordering these
   * strings means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("style", "padding")

  private val nullableSpacerStyleAdapter: JsonAdapter<SpacerStyle?> =
      moshi.adapter(SpacerStyle::class.java, emptySet(), "style")

  private val nullableComponentScreenPaddingAdapter:
      JsonAdapter<ComponentScreenPadding?> =
      moshi.adapter(ComponentScreenPadding::class.java, emptySet(), "padding")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SpacerComponent").append(')') }

  public override fun fromJson(reader: JsonReader): SpacerComponent {
    var style: SpacerStyle? = null
    var padding: ComponentScreenPadding? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and a missing key leaves its field null.
        0 -> style = nullableSpacerStyleAdapter.fromJson(reader)
        1 -> padding = nullableComponentScreenPaddingAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects included, so the loop stays aligned
          // on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SpacerComponent(
        style = style,
        padding = padding
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SpacerComponent?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("style")
    // Both keys are always written; a null field comes out as JSON null through the nullable
    // adapter.
    nullableSpacerStyleAdapter.toJson(writer, value_.style)
    writer.name("padding")
    nullableComponentScreenPaddingAdapter.toJson(writer, value_.padding)
    writer.endObject()
  }
}
