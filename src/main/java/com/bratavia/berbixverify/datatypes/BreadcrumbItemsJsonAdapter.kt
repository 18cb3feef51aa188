/*
 * Converts BreadcrumbItems to and from a JSON object with the keys counter, label and state.
 * Reading walks the object's keys once and keeps each recognized value in a local variable. The
 * item is built only after the object closes, so the order of keys in the input does not matter.
 * Writing emits the same three keys in a fixed order and hands each value to an adapter taken from
 * the Moshi instance at construction.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Automatically implemented by codegen Moshi plugin
 */
class BreadcrumbItemsJsonAdapter(moshi: Moshi) : JsonAdapter<BreadcrumbItems>() {

  override fun toString(): String {
    val stringBuilder = StringBuilder(37)
    stringBuilder
        .append("GeneratedJsonAdapter(")
        .append("BreadcrumbItems")
        .append(')')
    return stringBuilder.toString()
  }

  /**
   * The order of these names fixes the indices that selectName returns in fromJson: counter is 0,
   * label is 1 and state is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("counter", "label", "state")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "counter")

  private val nullableBreadcrumbStateAdapter: JsonAdapter<BreadcrumbState?> =
      moshi.adapter(BreadcrumbState::class.java, emptySet(), "state")

  override fun fromJson(reader: JsonReader): BreadcrumbItems {
    var counter: String? = null
    var label: String? = null
    var state: BreadcrumbState? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value, and a key that never appears leaves
      // its property null.
      when (reader.selectName(options)) {
        0 -> counter = nullableStringAdapter.fromJson(reader)
        1 -> label = nullableStringAdapter.fromJson(reader)
        2 -> state = nullableBreadcrumbStateAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BreadcrumbItems(
        counter = counter,
        label = label,
        state = state
    )
  }

  override fun toJson(writer: JsonWriter, value: BreadcrumbItems?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("counter")
    nullableStringAdapter.toJson(writer, value.counter)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.label)
    writer.name("state")
    nullableBreadcrumbStateAdapter.toJson(writer, value.state)
    writer.endObject()
  }
}
