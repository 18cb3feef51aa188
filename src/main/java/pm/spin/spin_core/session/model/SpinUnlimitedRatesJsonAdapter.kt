/*
 * Maps SpinUnlimitedRates to an object whose keys start with digits: 1_month, 3_months and 1_year
 * fill month, months and year. All three are required Ints, read and written through one adapter.
 * Unknown keys are skipped, and toJson writes the three keys in the same order.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SpinUnlimitedRatesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SpinUnlimitedRates>() {
  /**
   * The positions here, 0 for 1_month through 2 for 1_year, are the branch numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("1_month", "3_months", "1_year")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "month")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("SpinUnlimitedRates").append(')')
  }

  override fun fromJson(reader: JsonReader): SpinUnlimitedRates {
    var month: Int? = null
    var months: Int? = null
    var year: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Error messages give both the property name and the JSON key, such as months and
        // 3_months, because the two differ.
        0 -> month = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("month", "1_month", reader)
        1 -> months = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("months", "3_months", reader)
        2 -> year = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("year", "1_year", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"1_month":10,"3_months":25} fails here with missingProperty for year and
    // 1_year.
    return SpinUnlimitedRates(
      month = month ?: throw Util.missingProperty("month", "1_month", reader),
      months = months ?: throw Util.missingProperty("months", "3_months", reader),
      year = year ?: throw Util.missingProperty("year", "1_year", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: SpinUnlimitedRates?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("1_month")
    intAdapter.toJson(writer, value_.month)
    writer.name("3_months")
    intAdapter.toJson(writer, value_.months)
    writer.name("1_year")
    intAdapter.toJson(writer, value_.year)
    writer.endObject()
  }
}
