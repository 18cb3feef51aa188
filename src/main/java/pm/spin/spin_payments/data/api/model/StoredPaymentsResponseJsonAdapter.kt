/*
 * Converts StoredPaymentsResponse to and from a JSON object with a single "payments" field and
 * passes the list itself to an adapter that Moshi supplies. Reading scans every name in the
 * object, skips unknown ones and, if "payments" repeats, keeps the last value.
 */
package pm.spin.spin_payments.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StoredPaymentsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StoredPaymentsResponse>() {
  /**
   * selectName returns 0 for "payments" and -1 for any name not in this table.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("payments")

  private val listOfPaymentsItemAdapter: JsonAdapter<List<PaymentsItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentsItem::class.java),
      emptySet(), "payments")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("StoredPaymentsResponse").append(')') }

  override fun fromJson(reader: JsonReader): StoredPaymentsResponse {
    var payments: List<PaymentsItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once, because the field is non-nullable.
        0 -> payments = listOfPaymentsItemAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("payments", "payments", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, payments is still null and a missing-property error is thrown.
    return StoredPaymentsResponse(
        payments = payments ?: throw Util.missingProperty("payments", "payments", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StoredPaymentsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payments")
    listOfPaymentsItemAdapter.toJson(writer, value_.payments)
    writer.endObject()
  }
}
