/*
 * Moshi adapter for DropdownComponent: fromJson collects name, items, multi and label from a JSON
 * object in any key order, then builds the component directly when multi was given or through
 * Kotlin's default-argument constructor when it was not, so the class's own default for multi
 * applies. toJson writes all four fields in a fixed order.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DropdownComponentJsonAdapter(moshi: Moshi) : JsonAdapter<DropdownComponent>() {
  /**
   * Position in this list is the branch number in fromJson: name 0, items 1, multi 2, label 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "items", "multi", "label")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val listOfDropdownItemAdapter: JsonAdapter<List<DropdownItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DropdownItem::class.java),
      emptySet(), "items")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "multi")

  /**
   * The reflective default-argument constructor is looked up on first need and then reused;
   * Volatile makes a value stored on one thread visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<DropdownComponent>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DropdownComponent").append(')') }

  override fun fromJson(reader: JsonReader): DropdownComponent {
    var name: String? = null
    var items: List<DropdownItem>? = null
    // This false is only a placeholder; when multi is absent the mask makes the constructor ignore
    // it and use the declared default.
    var multi: Boolean? = false
    var label: String? = null
    // Bit n set means parameter n is absent and should take its default; starting at -1 marks
    // every parameter absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> items = listOfDropdownItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        2 -> {
          multi = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("multi", "multi", reader)
          // Clear the bit marking multi (parameter 2) as absent.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> label = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Worked case: JSON containing multi clears bit 2 of -1 (0xffffffff), giving 0xfffffffb, so
    // this branch calls the plain constructor; without multi the mask stays -1 and the reflective
    // path runs.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are present.
      return DropdownComponent(
          name = name,
          items = items ?: throw Util.missingProperty("items", "items", reader),
          multi = multi as Boolean,
          label = label
      )
    } else {
      // multi is absent: the constructor with the default arguments marker fills it in.
      val localConstructor = this.constructorRef ?: DropdownComponent::class.java.getDeclaredConstructor(
          String::class.java, List::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask and null fill the Int and marker parameters of the constructor looked up
      // above; items is still required on this path.
      return localConstructor.newInstance(
          name,
          items ?: throw Util.missingProperty("items", "items", reader),
          multi,
          label,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DropdownComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("items")
    listOfDropdownItemAdapter.toJson(writer, value_.items)
    writer.name("multi")
    booleanAdapter.toJson(writer, value_.multi)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.endObject()
  }
}
