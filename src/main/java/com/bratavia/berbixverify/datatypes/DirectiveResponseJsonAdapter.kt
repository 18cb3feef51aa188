/*
 * Reads and writes DirectiveResponse as a JSON object, handing the directive to an adapter from
 * the given Moshi and both numeric fields to one shared nullable Long adapter.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DirectiveResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DirectiveResponse>() {
  /**
   * Positions in this list are the indexes selectName returns in fromJson, so reordering the names
   * would route values to the wrong field.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("directive", "id", "parent_id")

  private val nullableDirectiveAdapter: JsonAdapter<Directive?> =
      moshi.adapter(Directive::class.java, emptySet(), "directive")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("DirectiveResponse").append(')')
  }

  /**
   * Fields absent from the JSON stay null, and a repeated key keeps its last value because each
   * match overwrites the local.
   */
  override fun fromJson(reader: JsonReader): DirectiveResponse {
    var directive: Directive? = null
    var id: Long? = null
    var parentId: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> directive = nullableDirectiveAdapter.fromJson(reader)
        1 -> id = nullableLongAdapter.fromJson(reader)
        2 -> parentId = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next name or at the end of the
          // object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DirectiveResponse(
        directive = directive,
        id = id,
        parentId = parentId
    )
  }

  /**
   * Writes all three keys in a fixed order, and each value goes to its nested adapter even when it
   * is null.
   */
  override fun toJson(writer: JsonWriter, value_: DirectiveResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("directive")
    nullableDirectiveAdapter.toJson(writer, value_.directive)
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("parent_id")
    nullableLongAdapter.toJson(writer, value_.parentId)
    writer.endObject()
  }
}
