/*
 * Reads and writes StringArrayOutput as a JSON object with the keys "name", "initial_value" and
 * "constraints". fromJson gathers values into locals and uses a bitmask to record whether the
 * defaulted name parameter was present. If it was, fromJson calls the primary constructor
 * directly. If not, it calls the defaults constructor found by reflection and cached in
 * constructorRef. toJson writes all three keys in a fixed order, with null values as JSON null.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class StringArrayOutputJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StringArrayOutput>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "initial_value",
      "constraints")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableListOfOutputConstraintAdapter: JsonAdapter<List<OutputConstraint>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OutputConstraint::class.java),
      emptySet(), "constraints")

  @Volatile
  private var constructorRef: Constructor<StringArrayOutput>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("StringArrayOutput").append(')') }

  public override fun fromJson(reader: JsonReader): StringArrayOutput {
    var name: String? = null
    var initialValue: String? = null
    var constraints: List<OutputConstraint>? = null
    // Bit 0 stands for name, the only parameter with a default, and a set bit means "use the
    // default"; -1 starts with every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 turns -1 into 0xfffffffe and marks name as supplied, even when its JSON
          // value was null.
          mask0 = mask0 and (1.inv())
        }
        1 -> initialValue = nullableStringAdapter.fromJson(reader)
        2 -> constraints = nullableListOfOutputConstraintAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"name":"x"} leaves the mask at 0xfffffffe, so the plain constructor runs; {}
    // leaves it at -1, and the defaults constructor applies name's default.
    return if (mask0 == 0xfffffffe.toInt()) {
      StringArrayOutput(
        name = name,
        initialValue = initialValue,
        constraints = constraints
      )
    } else {
      val localConstructor = this.constructorRef ?:
          StringArrayOutput::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The arguments follow the looked-up parameter types: the three values, the mask, and null
      // for the marker parameter.
      localConstructor.newInstance(
        name,
        initialValue,
        constraints,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: StringArrayOutput?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("initial_value")
    nullableStringAdapter.toJson(writer, value_.initialValue)
    writer.name("constraints")
    nullableListOfOutputConstraintAdapter.toJson(writer, value_.constraints)
    writer.endObject()
  }
}
