/*
 * Converts Capture objects to and from JSON with Moshi, using one adapter per property type, all
 * built once in the constructor from the supplied Moshi instance. Reading matches each key against
 * a fixed options table, and the table's index decides which local variable takes the value; a
 * Capture is then built from whatever was seen. Writing emits the same eleven keys in the same
 * order. The name and type keys share one String adapter.
 */
package com.bratavia.berbixverify.datatypes

import com.bratavia.berbixverify.adapters.BrataviaAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CaptureJsonAdapter(moshi: Moshi) : JsonAdapter<Capture>() {
  /**
   * The position of each name here must match the when branches in fromJson, from index 0 for name
   * to index 10 for timeout, so inserting or reordering a name shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "pick_file", "type",
      "instruction", "header", "extractors", "button", "camera", "window", "scanners", "timeout")

  /**
   * The last argument is only the property name Moshi uses in error messages; this same adapter
   * also reads and writes type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "name")

  /**
   * The qualifier is read back by field name through reflection, so renaming this property without
   * updating the string drops the BrataviaAction qualifier. Both pick_file and timeout go through
   * this one adapter.
   */
  @field:BrataviaAction
  private val nullableActionAtBrataviaActionAdapter: JsonAdapter<Action?> =
      moshi.adapter<Action?>(Action::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
      "nullableActionAtBrataviaActionAdapter"), "pickFile")

  private val nullableTextComponentAdapter: JsonAdapter<TextComponent?> =
      moshi.adapter<TextComponent?>(TextComponent::class.java, emptySet(), "instruction")

  private val nullableHeaderAdapter: JsonAdapter<Header?> = moshi.adapter<Header?>(Header::class.java, emptySet(),
      "header")

  /**
   * Types.newParameterizedType keeps the element type Extractor, which a plain List::class.java
   * would lose to erasure, so Moshi can pick the right element adapter.
   */
  private val nullableListOfExtractorAdapter: JsonAdapter<List<Extractor>?> =
      moshi.adapter<List<Extractor>?>(Types.newParameterizedType(List::class.java, Extractor::class.java),
      emptySet(), "extractors")

  private val nullableButtonComponentAdapter: JsonAdapter<ButtonComponent?> =
      moshi.adapter<ButtonComponent?>(ButtonComponent::class.java, emptySet(), "button")

  private val nullableCameraAdapter: JsonAdapter<Camera?> = moshi.adapter<Camera?>(Camera::class.java, emptySet(),
      "camera")

  private val nullableWindowAdapter: JsonAdapter<Window?> = moshi.adapter<Window?>(Window::class.java, emptySet(),
      "window")

  private val nullableListOfScannerAdapter: JsonAdapter<List<Scanner>?> =
      moshi.adapter<List<Scanner>?>(Types.newParameterizedType(List::class.java, Scanner::class.java), emptySet(),
      "scanners")

  /**
   * The capacity 29 is the exact length of the result: 21 characters of prefix, 7 for Capture and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Capture").append(')') }

  /**
   * Every field starts as null and stays null when its key is absent. If a key appears twice, the
   * later value wins because each branch overwrites its variable. beginObject throws if the reader
   * is not at the start of an object.
   */
  override fun fromJson(reader: JsonReader): Capture {
    reader.beginObject()
    var name: String? = null
    var pickFile: Action? = null
    var type: String? = null
    var instruction: TextComponent? = null
    var header: Header? = null
    var extractors: List<Extractor>? = null
    var button: ButtonComponent? = null
    var camera: Camera? = null
    var window: Window? = null
    var scanners: List<Scanner>? = null
    var timeout: Action? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> pickFile = nullableActionAtBrataviaActionAdapter.fromJson(reader)
        2 -> type = nullableStringAdapter.fromJson(reader)
        3 -> instruction = nullableTextComponentAdapter.fromJson(reader)
        4 -> header = nullableHeaderAdapter.fromJson(reader)
        5 -> extractors = nullableListOfExtractorAdapter.fromJson(reader)
        6 -> button = nullableButtonComponentAdapter.fromJson(reader)
        7 -> camera = nullableCameraAdapter.fromJson(reader)
        8 -> window = nullableWindowAdapter.fromJson(reader)
        9 -> scanners = nullableListOfScannerAdapter.fromJson(reader)
        10 -> timeout = nullableActionAtBrataviaActionAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Capture(name, pickFile, type, instruction, header, extractors, button, camera, window, scanners, timeout)
  }

  /**
   * Only a null top-level value is rejected; null properties are handed to their nested adapters.
   * Whether a key with a null value appears in the output depends on the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: Capture?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("pick_file")
    nullableActionAtBrataviaActionAdapter.toJson(writer, value_.pickFile)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("instruction")
    nullableTextComponentAdapter.toJson(writer, value_.instruction)
    writer.name("header")
    nullableHeaderAdapter.toJson(writer, value_.header)
    writer.name("extractors")
    nullableListOfExtractorAdapter.toJson(writer, value_.extractors)
    writer.name("button")
    nullableButtonComponentAdapter.toJson(writer, value_.button)
    writer.name("camera")
    nullableCameraAdapter.toJson(writer, value_.camera)
    writer.name("window")
    nullableWindowAdapter.toJson(writer, value_.window)
    writer.name("scanners")
    nullableListOfScannerAdapter.toJson(writer, value_.scanners)
    writer.name("timeout")
    nullableActionAtBrataviaActionAdapter.toJson(writer, value_.timeout)
    writer.endObject()
  }
}
