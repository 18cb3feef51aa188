/*
 * Converts Camera to and from JSON with Moshi, passing each field to its own adapter. fromJson
 * walks the object's names, notes in a bit mask whether video_configuration was seen, then builds
 * Camera through the normal constructor or through a defaults-aware constructor found by
 * reflection and cached in constructorRef. toJson writes both fields back under their JSON names.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CameraJsonAdapter(moshi: Moshi) : JsonAdapter<Camera>() {
  /**
   * The order matters: selectName returns 0 for "direction", 1 for "video_configuration" and -1
   * for any other name, and the when branches in fromJson rely on these indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("direction",
      "video_configuration")

  private val nullableCameraDirectionAdapter: JsonAdapter<CameraDirection?> =
      moshi.adapter(CameraDirection::class.java, emptySet(), "direction")

  private val videoConfigurationAdapter: JsonAdapter<VideoConfiguration> =
      moshi.adapter(VideoConfiguration::class.java, emptySet(), "videoConfiguration")

  @Volatile
  private var constructorRef: Constructor<Camera>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Camera").append(')') }

  override fun fromJson(reader: JsonReader): Camera {
    var direction: CameraDirection? = null
    var videoConfigurationValue: VideoConfiguration? = null

    // Starts with every bit set; reading video_configuration clears bit 1, so -1 (all ones)
    // becomes -3, while bit 0 is never touched.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> direction = nullableCameraDirectionAdapter.fromJson(reader)
        1 -> {
          // An explicit JSON null here throws instead of falling back to a default value.
          videoConfigurationValue = videoConfigurationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("videoConfiguration", "video_configuration", reader)
          // Clear the bit marking videoConfiguration as absent.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -3 means video_configuration was read, so videoConfigurationValue is non-null and the plain
    // constructor can be used.
    if (mask0 == -3) {
      // All parameters with defaults are present.
      @Suppress("UNCHECKED_CAST")
      return Camera(
          direction = direction,
          videoConfiguration = videoConfigurationValue!!
      )
    } else {
      // Theres at least one argument that uses defaults. We use the constructor with the default
      // arguments marker.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Camera::class.java.getDeclaredConstructor(
          CameraDirection::class.java, VideoConfiguration::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // With mask0 still -1, bit 1 tells the constructor to use the default for videoConfiguration
      // even though null is passed; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          direction,
          videoConfigurationValue,
          mask0,
          null
      )
    }
  }

  /**
   * Rejects a null Camera outright; a null direction is still written, handled by the nullable
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value_: Camera?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("direction")
    nullableCameraDirectionAdapter.toJson(writer, value_.direction)
    writer.name("video_configuration")
    videoConfigurationAdapter.toJson(writer, value_.videoConfiguration)
    writer.endObject()
  }
}
