/*
 * Converts ImageComponent to and from JSON objects with the keys fallback, max_height and source.
 * Both image fields share one ImageSource adapter that carries the BrataviaImageSource qualifier,
 * and max_height uses a plain nullable Int adapter. fromJson fills local variables key by key and
 * builds the component only once the object has ended.
 */
package com.bratavia.berbixverify.datatypes

import com.bratavia.berbixverify.adapters.BrataviaImageSource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ImageComponentJsonAdapter(moshi: Moshi) : JsonAdapter<ImageComponent>() {
  /**
   * selectName returns the index of the matched key in this list, so the cases in fromJson depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fallback", "max_height", "source")
  // The qualifier on this field is looked up by name below
  @field:BrataviaImageSource
  private val nullableImageSourceAtBrataviaImageSourceAdapter: JsonAdapter<ImageSource?> = moshi.adapter<ImageSource?>(
      ImageSource::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass,
          "nullableImageSourceAtBrataviaImageSourceAdapter"), "fallback")
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "maxHeight")

  override fun toString(): String {
    // The capacity 36 is the exact length of GeneratedJsonAdapter(ImageComponent).
    val builder = StringBuilder(36)
    builder.append("GeneratedJsonAdapter(").append("ImageComponent").append(')')
    return builder.toString()
  }

  override fun fromJson(reader: JsonReader): ImageComponent {
    var fallback: ImageSource? = null
    var maxHeight: Int? = null
    var source: ImageSource? = null
    reader.beginObject()
    // Keys missing from the input leave their field null, and a repeated key overwrites the
    // earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
        0 ->
          fallback = nullableImageSourceAtBrataviaImageSourceAdapter.fromJson(reader)
        1 ->
          maxHeight = nullableIntAdapter.fromJson(reader)
        2 ->
          source = nullableImageSourceAtBrataviaImageSourceAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ImageComponent(fallback, maxHeight, source)
  }

  override fun toJson(writer: JsonWriter, value_: ImageComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fallback")
    nullableImageSourceAtBrataviaImageSourceAdapter.toJson(writer, value_.fallback)
    writer.name("max_height")
    nullableIntAdapter.toJson(writer, value_.maxHeight)
    writer.name("source")
    nullableImageSourceAtBrataviaImageSourceAdapter.toJson(writer, value_.source)
    writer.endObject()
  }
}
