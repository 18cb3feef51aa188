/*
 * Reads and writes FaceOverlay as a JSON object with one key, direction, whose value is handed to
 * the Moshi adapter resolved for OverlayFaceDirection. Reading starts from a null direction and
 * fills it only when the key appears, so a missing key and a JSON null both give a null direction.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class FaceOverlayJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FaceOverlay>() {
  private val options: JsonReader.Options = JsonReader.Options.of("direction")

  private val nullableOverlayFaceDirectionAdapter: JsonAdapter<OverlayFaceDirection?> =
      moshi.adapter(OverlayFaceDirection::class.java, emptySet(), "direction")

  /**
   * Capacity 33 is the exact result length: 21 for the prefix, 11 for the name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FaceOverlay").append(')')
  }

  public override fun fromJson(reader: JsonReader): FaceOverlay {
    var direction: OverlayFaceDirection? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> direction = nullableOverlayFaceDirectionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FaceOverlay(direction = direction)
  }

  public override fun toJson(writer: JsonWriter, value_: FaceOverlay?) {
    // Null input is rejected here rather than being written as JSON null.
    requireNotNull(value_) {
      "value_ was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("direction")
    nullableOverlayFaceDirectionAdapter.toJson(writer,
        value_.direction)
    writer.endObject()
  }
}
