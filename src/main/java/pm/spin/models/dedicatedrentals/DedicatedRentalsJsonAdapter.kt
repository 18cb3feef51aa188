/*
 * Reads and writes the DedicatedRentals wrapper, handing each list element to the adapter Moshi
 * resolves for DedicatedRentalTransaction. Only the dedicated_rental_transactions key is
 * recognized, and any other key is skipped along with its value.
 */
package pm.spin.models.dedicatedrentals

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DedicatedRentalsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DedicatedRentals>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "dedicated_rental_transactions",
  )

  /**
   * Requesting the parameterized List type makes Moshi supply a collection adapter that delegates
   * each element, so one failing element aborts the whole read.
   */
  private val listOfDedicatedRentalTransactionAdapter:
    JsonAdapter<List<DedicatedRentalTransaction>> = moshi.adapter(
    Types.newParameterizedType(
      List::class.java,
      DedicatedRentalTransaction::class.java,
    ),
    emptySet(),
    "dedicatedRentalTransactions",
  )

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(")
      .append("DedicatedRentals")
      .append(')')
  }

  override fun fromJson(reader: JsonReader): DedicatedRentals {
    var dedicatedRentalTransactions: List<DedicatedRentalTransaction>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null list throws, but an empty array [] is accepted and yields an empty list.
        0 -> { dedicatedRentalTransactions = listOfDedicatedRentalTransactionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dedicatedRentalTransactions", "dedicated_rental_transactions", reader) }
        -1 -> { reader.skipName(); reader.skipValue() }
      }
    }
    reader.endObject()
    // If the key never appears, construction fails through missingProperty instead of defaulting
    // to an empty list.
    return DedicatedRentals(
      dedicatedRentalTransactions = dedicatedRentalTransactions ?: throw Util.missingProperty("dedicatedRentalTransactions", "dedicated_rental_transactions", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: DedicatedRentals?) {
    // The same null rule as the transaction adapter applies, so wrap with nullSafe() to write
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dedicated_rental_transactions")
    listOfDedicatedRentalTransactionAdapter.toJson(writer, value_.dedicatedRentalTransactions)
    writer.endObject()
  }
}
