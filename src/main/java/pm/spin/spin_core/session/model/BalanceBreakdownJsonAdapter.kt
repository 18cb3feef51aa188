/*
 * Reads and writes BalanceBreakdown as an object with two required numbers, cash and credits, both
 * through one Double adapter. fromJson skips unknown keys and builds the value only when both keys
 * were read. toJson writes both keys back.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BalanceBreakdownJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BalanceBreakdown>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cash", "credits")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "cash")

  /**
   * Capacity 38 is the exact length of GeneratedJsonAdapter(BalanceBreakdown).
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("BalanceBreakdown").append(')')
  }

  override fun fromJson(reader: JsonReader): BalanceBreakdown {
    var cash: Double? = null
    var credits: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key fails the read instead of defaulting to zero.
        0 -> cash = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cash", "cash", reader)
        1 -> credits = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("credits", "credits", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"cash":12.5,"credits":3,"x":1} gives cash 12.5 and credits 3.0 and skips x,
    // while {"cash":12.5} fails here with a message naming credits.
    return BalanceBreakdown(
      cash = cash ?: throw Util.missingProperty("cash", "cash", reader),
      credits = credits ?: throw Util.missingProperty("credits", "credits", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: BalanceBreakdown?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cash")
    doubleAdapter.toJson(writer, value_.cash)
    writer.name("credits")
    doubleAdapter.toJson(writer, value_.credits)
    writer.endObject()
  }
}
