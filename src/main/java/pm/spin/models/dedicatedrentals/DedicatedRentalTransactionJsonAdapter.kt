/*
 * Converts DedicatedRentalTransaction to and from a JSON object with snake_case keys through
 * Moshi. fromJson reads the keys in any order into nullable locals, matching each key by its index
 * in the options table. A null value fails as soon as it is read, while a missing key is only
 * detected after the whole object has been consumed. toJson writes all six fields in a fixed order
 * through the same three delegate adapters that fromJson uses.
 */
package pm.spin.models.dedicatedrentals

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import pm.spin.spin_core.session.model.SpinCurrency

class DedicatedRentalTransactionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DedicatedRentalTransaction>() {
  /**
   * The when branches in fromJson match on index order here, from 0 for amount to 5 for uuid, so
   * reordering or inserting a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "amount",
    "created_at",
    "currency",
    "dedicated_rental_rate_amount",
    "tax_amount",
    "uuid",
  )

  /**
   * One Double adapter serves amount, rate and tax, and one String adapter serves created_at and
   * uuid; the name argument refers only to the first property that uses each.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
    Double::class.javaPrimitiveType!!,
    emptySet(),
    "amount",
  )
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "createdAt",
  )
  private val spinCurrencyAdapter: JsonAdapter<SpinCurrency> = moshi.adapter(
    SpinCurrency::class.java,
    emptySet(),
    "spinCurrency",
  )

  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(")
      .append("DedicatedRentalTransaction")
      .append(')')
  }

  /**
   * The locals stay null until their key has been seen; if a key appears twice, the later value
   * overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): DedicatedRentalTransaction {
    var amount: Double? = null
    var createdAt: String? = null
    var spinCurrency: SpinCurrency? = null
    var dedicatedRentalRateAmount: Double? = null
    var taxAmount: Double? = null
    var uuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1, and both the name and its value are skipped, so
      // {"amount":1.5,"note":"x",...} reads amount and drops note.
      when (reader.selectName(options)) {
        // An explicit JSON null throws here with both the Kotlin property name and the JSON key,
        // rather than being treated as absent.
        0 -> { amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader) }
        1 -> { createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader) }
        2 -> { spinCurrency = spinCurrencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spinCurrency", "currency", reader) }
        3 -> { dedicatedRentalRateAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dedicatedRentalRateAmount", "dedicated_rental_rate_amount", reader) }
        4 -> { taxAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxAmount", "tax_amount", reader) }
        5 -> { uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader) }
        -1 -> { reader.skipName(); reader.skipValue() }
      }
    }
    reader.endObject()
    // Any key that was never seen is still null here, so missingProperty throws after endObject
    // and a partial object never produces an instance.
    return DedicatedRentalTransaction(
      amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
      createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
      spinCurrency = spinCurrency ?: throw Util.missingProperty("spinCurrency", "currency", reader),
      dedicatedRentalRateAmount = dedicatedRentalRateAmount ?: throw Util.missingProperty("dedicatedRentalRateAmount", "dedicated_rental_rate_amount", reader),
      taxAmount = taxAmount ?: throw Util.missingProperty("taxAmount", "tax_amount", reader),
      uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: DedicatedRentalTransaction?) {
    // A null value is rejected instead of being written as JSON null, so callers that need null
    // output must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    doubleAdapter.toJson(writer, value_.amount)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("currency")
    spinCurrencyAdapter.toJson(writer, value_.spinCurrency)
    writer.name("dedicated_rental_rate_amount")
    doubleAdapter.toJson(writer, value_.dedicatedRentalRateAmount)
    writer.name("tax_amount")
    doubleAdapter.toJson(writer, value_.taxAmount)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.endObject()
  }
}
