/*
 * Converts ImageOutput to and from JSON with the keys name, include_extra, include_exif,
 * include_capture_method and constraints. fromJson collects values into locals and records in
 * mask0 whether name appeared, because name has a default in ImageOutput. When name appeared, the
 * regular constructor is called. When it did not, a cached reflective constructor that takes the
 * mask applies that default. toJson writes every key in a fixed order.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageOutputJsonAdapter(moshi: Moshi) : JsonAdapter<ImageOutput>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "include_extra", "include_exif",
      "include_capture_method", "constraints")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "includeExtra")
  private val nullableListOfOutputConstraintAdapter: JsonAdapter<List<OutputConstraint>?> = moshi.adapter<List<OutputConstraint>?>(
      Types.newParameterizedType(List::class.java, OutputConstraint::class.java), emptySet(),
      "constraints")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ImageOutput").append(')') }

  override fun fromJson(reader: JsonReader): ImageOutput {
    var name: String? = null
    var includeExtra: Boolean? = null
    var includeExif: Boolean? = null
    var includeCaptureMethod: Boolean? = null
    var constraints: List<OutputConstraint>? = null
    // All bits start set, which marks every defaultable parameter as missing. Bit 0 belongs to
    // name, the only parameter with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 marks name as supplied, even when its JSON value is null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> includeExtra = nullableBooleanAdapter.fromJson(reader)
        2 -> includeExif = nullableBooleanAdapter.fromJson(reader)
        3 -> includeCaptureMethod = nullableBooleanAdapter.fromJson(reader)
        4 -> constraints = nullableListOfOutputConstraintAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Example: {"name":"front"} leaves mask0 at 0xfffffffe and takes this branch, while
    // {"include_exif":true} leaves it at -1 and takes the reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      return ImageOutput(name, includeExtra, includeExif, includeCaptureMethod, constraints)
    } else {
      val localConstructor: Constructor<ImageOutput>? = this.constructorRef
      // The parameter types follow the fields in order, then the Int mask and the marker. List is
      // looked up as the Java list type that MutableList maps to.
      val constructor: Constructor<ImageOutput> = localConstructor ?: ImageOutput::class.java.getDeclaredConstructor(String::class.java,
              Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
              MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // mask0 tells the constructor which defaults to apply, and the trailing null fills the
      // marker parameter.
      return constructor.newInstance(name, includeExtra, includeExif, includeCaptureMethod,
          constraints, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ImageOutput?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("include_extra")
    nullableBooleanAdapter.toJson(writer, value_.includeExtra)
    writer.name("include_exif")
    nullableBooleanAdapter.toJson(writer, value_.includeExif)
    writer.name("include_capture_method")
    nullableBooleanAdapter.toJson(writer, value_.includeCaptureMethod)
    writer.name("constraints")
    nullableListOfOutputConstraintAdapter.toJson(writer, value_.constraints)
    writer.endObject()
  }

  /**
   * Cached after the first lookup. Concurrent first calls may each look it up, and the last write
   * is kept.
   */
  @Volatile
  private var constructorRef: Constructor<ImageOutput>? = null
}
