/*
 * Moshi adapter that reads and writes BreadcrumbComponent as a JSON object with a single items
 * array, handing the list itself to the adapter Moshi resolves for List<BreadcrumbItems>.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BreadcrumbComponentJsonAdapter(moshi: Moshi) : JsonAdapter<BreadcrumbComponent>() {
  /**
   * selectName returns the position of the matched name here (items is 0) or -1 for any other key,
   * which the when below skips.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val listOfBreadcrumbItemsAdapter: JsonAdapter<List<BreadcrumbItems>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BreadcrumbItems::class.java),
      emptySet(), "items")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("BreadcrumbComponent").append(')') }

  override fun fromJson(reader: JsonReader): BreadcrumbComponent {
    var items: List<BreadcrumbItems>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for items is rejected here; a missing items key is caught only
        // after the loop.
        0 -> items = listOfBreadcrumbItemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // items is required: if the key never appeared, this throws with the reader's path instead of
    // building a component.
    return BreadcrumbComponent(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BreadcrumbComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfBreadcrumbItemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
