/*
 * Converts Rate objects to and from JSON objects with Moshi, mapping six snake_case keys onto
 * Rate's properties. fromJson accepts the keys in any order by matching each name against the
 * options table and handing the value to the adapter for its type, then builds the Rate once the
 * object is closed. toJson writes all six keys in a fixed order. Both directions share the four
 * value adapters, which are taken from the Moshi instance once at construction.
 */
package pm.spin.models.ridehistory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import pm.spin.spin_core.session.model.SpinCurrency

class RateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Rate>() {
  /**
   * The position of each name here is the branch number in fromJson's when, so reordering this
   * list without renumbering the branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("base_discounts_enabled",
      "base_rate", "currency", "discounts_disabled", "effective_rate", "rate_period")

  /**
   * This one Boolean adapter serves both base_discounts_enabled and discounts_disabled; the
   * trailing name is only used by Moshi in error messages.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "baseDiscountsEnabled")

  /**
   * Shared by base_rate and effective_rate, in the same way as the Boolean adapter.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "baseRate")

  private val nullableSpinCurrencyAdapter: JsonAdapter<SpinCurrency?> =
      moshi.adapter(SpinCurrency::class.java, emptySet(), "currency")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "ratePeriod")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Rate").append(')')
  }

  override fun fromJson(reader: JsonReader): Rate {
    // Every field starts as null, so a key missing from the JSON leaves that Rate property null
    // and no key is required; if a key appears twice, the later value wins.
    var baseDiscountsEnabled: Boolean? = null
    var baseRate: Double? = null
    var currency: SpinCurrency? = null
    var discountsDisabled: Boolean? = null
    var effectiveRate: Double? = null
    var ratePeriod: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options, and that branch skips both the name and
      // its value so the reader stays aligned on the next key.
      when (reader.selectName(options)) {
        0 -> baseDiscountsEnabled = nullableBooleanAdapter.fromJson(reader)
        1 -> baseRate = nullableDoubleAdapter.fromJson(reader)
        2 -> currency = nullableSpinCurrencyAdapter.fromJson(reader)
        3 -> discountsDisabled = nullableBooleanAdapter.fromJson(reader)
        4 -> effectiveRate = nullableDoubleAdapter.fromJson(reader)
        5 -> ratePeriod = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Rate(
        baseDiscountsEnabled = baseDiscountsEnabled,
        baseRate = baseRate,
        currency = currency,
        discountsDisabled = discountsDisabled,
        effectiveRate = effectiveRate,
        ratePeriod = ratePeriod
    )
  }

  override fun toJson(writer: JsonWriter, value_: Rate?) {
    // Only a non-null Rate can be written; a null Rate throws here instead of producing JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All six keys are written on every call, whether or not the matching property is null.
    writer.name("base_discounts_enabled")
    nullableBooleanAdapter.toJson(writer, value_.baseDiscountsEnabled)
    writer.name("base_rate")
    nullableDoubleAdapter.toJson(writer, value_.baseRate)
    writer.name("currency")
    nullableSpinCurrencyAdapter.toJson(writer, value_.currency)
    writer.name("discounts_disabled")
    nullableBooleanAdapter.toJson(writer, value_.discountsDisabled)
    writer.name("effective_rate")
    nullableDoubleAdapter.toJson(writer, value_.effectiveRate)
    writer.name("rate_period")
    nullableIntAdapter.toJson(writer, value_.ratePeriod)
    writer.endObject()
  }
}
