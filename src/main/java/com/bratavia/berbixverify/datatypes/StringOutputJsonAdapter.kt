/*
 * Maps StringOutput to and from a JSON object with the keys "name", "initial_value" and
 * "constraints". fromJson reads the keys in any order into locals and tracks in a mask whether
 * name, the one defaulted parameter, appeared. A complete set goes straight to the primary
 * constructor. Otherwise the synthetic defaults constructor is looked up once by reflection, kept
 * in constructorRef and reused. toJson writes every key, even when its value is null.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class StringOutputJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StringOutput>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "initial_value",
      "constraints")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableListOfOutputConstraintAdapter: JsonAdapter<List<OutputConstraint>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OutputConstraint::class.java),
      emptySet(), "constraints")

  @Volatile
  private var constructorRef: Constructor<StringOutput>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("StringOutput").append(')') }

  public override fun fromJson(reader: JsonReader): StringOutput {
    var name: String? = null
    var initialValue: String? = null
    var constraints: List<OutputConstraint>? = null
    // A set bit asks the defaults constructor to substitute the default value; only bit 0, for
    // name, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          // Present with a JSON null still counts as supplied, so name is then null rather than
          // its default.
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
    // Example: input with "name" gives 0xfffffffe and uses the direct call; input without it keeps
    // -1 and takes the reflective path.
    return if (mask0 == 0xfffffffe.toInt()) {
      StringOutput(
        name = name,
        initialValue = initialValue,
        constraints = constraints
      )
    } else {
      val localConstructor = this.constructorRef ?:
          StringOutput::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The argument order must match the getDeclaredConstructor types: name, initialValue,
      // constraints, the int mask and the marker slot passed as null.
      localConstructor.newInstance(
        name,
        initialValue,
        constraints,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: StringOutput?): Unit {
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
