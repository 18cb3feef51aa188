/*
 * Converts UserAccountLicense to and from a JSON object with the keys is_valid, processing and
 * reject_reason, which map to isValid, isProcessing and rejectReason. Reading passes each known
 * key to a nullable adapter taken from the Moshi instance at construction, so a missing or null
 * key leaves that property null. Writing always emits all three keys in a fixed order.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserAccountLicenseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserAccountLicense>() {
  /**
   * selectName returns a position in this list, so the 0, 1 and 2 branches in fromJson must keep
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_valid", "processing",
      "reject_reason")

  /**
   * One adapter serves both boolean fields, and the boxed Boolean type lets JSON null through.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isValid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "rejectReason")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("UserAccountLicense").append(')')
  }

  override fun fromJson(reader: JsonReader): UserAccountLicense {
    var isValid: Boolean? = null
    var isProcessing: Boolean? = null
    var rejectReason: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice in the object, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> isValid = nullableBooleanAdapter.fromJson(reader)
        1 -> isProcessing = nullableBooleanAdapter.fromJson(reader)
        2 -> rejectReason = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserAccountLicense(
      isValid = isValid,
      isProcessing = isProcessing,
      rejectReason = rejectReason,
    )
  }

  /**
   * Only a null object throws here; null fields inside it are passed on to the nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value_: UserAccountLicense?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_valid")
    nullableBooleanAdapter.toJson(writer, value_.isValid)
    writer.name("processing")
    nullableBooleanAdapter.toJson(writer, value_.isProcessing)
    writer.name("reject_reason")
    nullableStringAdapter.toJson(writer, value_.rejectReason)
    writer.endObject()
  }
}
