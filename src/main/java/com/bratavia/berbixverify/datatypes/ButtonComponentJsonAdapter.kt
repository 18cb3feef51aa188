/*
 * Converts ButtonComponent to and from a JSON object whose alternate fields use snake_case keys.
 * fromJson matches each key against a fixed option list and stores the value in a nullable local.
 * The component is built once the object ends, so missing keys give null properties and unknown
 * keys are skipped. toJson writes all seven keys in a fixed order. Both action properties go
 * through one adapter looked up with the BrataviaAction qualifier, while icons, strings and style
 * use plain adapters that the primary and alternate fields share.
 */
package com.bratavia.berbixverify.datatypes

import com.bratavia.berbixverify.adapters.BrataviaAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Automatically implemented by codegen Moshi plugin
 */
class ButtonComponentJsonAdapter(moshi: Moshi) : JsonAdapter<ButtonComponent>() {

  override fun toString(): String {
    val stringBuilder = StringBuilder(37)
    stringBuilder
        .append("GeneratedJsonAdapter(")
        .append("ButtonComponent")
        .append(')')
    return stringBuilder.toString()
  }

  /**
   * Indices 0 to 6 follow this order and are matched by the when branches in fromJson, so adding
   * or reordering names means changing both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alternate_icon",
      "alternate_label", "alternate_target", "icon", "label", "target", "style")

  private val nullableIconAdapter: JsonAdapter<Icon?> = moshi.adapter(Icon::class.java, emptySet(),
      "alternateIcon")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "alternateLabel")

  /**
   * The qualifier comes from the annotation on this field: Types.getFieldJsonQualifierAnnotations
   * reads it back by the field's name, so Moshi returns the adapter registered for Action with
   * BrataviaAction rather than a plain one. Renaming the field without changing the string breaks
   * that lookup.
   */
  @field:BrataviaAction
  private val nullableActionAtBrataviaActionAdapter: JsonAdapter<Action?> =
      moshi.adapter(Action::class.java,
      Types.getFieldJsonQualifierAnnotations(ButtonComponentJsonAdapter::class.java,
      "nullableActionAtBrataviaActionAdapter"), "alternateTarget")

  private val nullableButtonStyleAdapter: JsonAdapter<ButtonStyle?> =
      moshi.adapter(ButtonStyle::class.java, emptySet(), "style")

  override fun fromJson(reader: JsonReader): ButtonComponent {
    var alternateIcon: Icon? = null
    var alternateLabel: String? = null
    var alternateTarget: Action? = null
    var icon: Icon? = null
    var label: String? = null
    var target: Action? = null
    var style: ButtonStyle? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> alternateIcon = nullableIconAdapter.fromJson(reader)
        1 -> alternateLabel = nullableStringAdapter.fromJson(reader)
        // Both targets are read through the qualified adapter, matching the @BrataviaAction
        // annotation on ButtonComponent.
        2 -> alternateTarget = nullableActionAtBrataviaActionAdapter.fromJson(reader)
        3 -> icon = nullableIconAdapter.fromJson(reader)
        4 -> label = nullableStringAdapter.fromJson(reader)
        5 -> target = nullableActionAtBrataviaActionAdapter.fromJson(reader)
        6 -> style = nullableButtonStyleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ButtonComponent(
        alternateIcon = alternateIcon,
        alternateLabel = alternateLabel,
        alternateTarget = alternateTarget,
        icon = icon,
        label = label,
        target = target,
        style = style
    )
  }

  override fun toJson(writer: JsonWriter, value: ButtonComponent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A name is written for every key even when its property is null; Moshi's JsonWriter drops a
    // name followed by a null value unless serializeNulls is enabled.
    writer.beginObject()
    writer.name("alternate_icon")
    nullableIconAdapter.toJson(writer, value.alternateIcon)
    writer.name("alternate_label")
    nullableStringAdapter.toJson(writer, value.alternateLabel)
    writer.name("alternate_target")
    nullableActionAtBrataviaActionAdapter.toJson(writer, value.alternateTarget)
    writer.name("icon")
    nullableIconAdapter.toJson(writer, value.icon)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.label)
    writer.name("target")
    nullableActionAtBrataviaActionAdapter.toJson(writer, value.target)
    writer.name("style")
    nullableButtonStyleAdapter.toJson(writer, value.style)
    writer.endObject()
  }
}
