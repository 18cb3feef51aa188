/*
 * Converts AdditionalHttpHeaders to and from a JSON object keyed by header names. Reading matches
 * each key against a fixed option list, rejects explicit nulls, skips unknown keys and records in
 * a bit mask which properties appeared. That mask then decides between the plain constructor and a
 * reflective constructor that fills in defaults. Writing always emits all four headers in a fixed
 * order.
 */
package pm.spin.spin_payments.adyen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AdditionalHttpHeadersJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdditionalHttpHeaders>() {

  /**
   * Option indexes 0 to 3 follow this order and must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "Authorization", "Device-Platform", "api-version", "X-SPIN-REQUEST-SOURCE")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "authorization")

  /**
   * Cached defaults constructor; concurrent first calls may each look it up before one of the
   * writes is seen.
   */
  @Volatile
  private var constructorRef: Constructor<AdditionalHttpHeaders>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AdditionalHttpHeaders").append(')')
    }

  override fun fromJson(reader: JsonReader): AdditionalHttpHeaders {
    var authorization: String? = null
    var devicePlatform: String? = null
    var apiVersion: String? = null
    var xSpinRequestSource: String? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          authorization = stringAdapter.fromJson(reader)
          // An explicit JSON null is rejected rather than replaced by the default, which applies
          // only when the key is absent.
          if (authorization == null) {
            throw Util.unexpectedNull("authorization", "Authorization", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          devicePlatform = stringAdapter.fromJson(reader)
          if (devicePlatform == null) {
            throw Util.unexpectedNull("devicePlatform", "Device-Platform", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          apiVersion = stringAdapter.fromJson(reader)
          if (apiVersion == null) {
            throw Util.unexpectedNull("apiVersion", "api-version", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          xSpinRequestSource = stringAdapter.fromJson(reader)
          if (xSpinRequestSource == null) {
            throw Util.unexpectedNull("xSpinRequestSource",
                "X-SPIN-REQUEST-SOURCE", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown keys are consumed so the reader stays aligned on the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
     // This value, with only the four low bits cleared, means every key was present.
     return if (mask0 == 0xfffffff0.toInt()) {
      AdditionalHttpHeaders(
        authorization!!,
        devicePlatform!!,
        apiVersion!!,
        xSpinRequestSource!!
        )
    } else {
      // Missing properties fall back to their defaults via the synthetic constructor
      val localConstructor = constructorRef ?:
          AdditionalHttpHeaders::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // Set bits tell the constructor which arguments to replace with defaults. For example, JSON
      // with only Authorization gives 0xfffffffe, so the other three take "android", "1.1" and
      // "spin_mobile".
      localConstructor.newInstance(
        authorization,
        devicePlatform,
        apiVersion,
        xSpinRequestSource,
        mask0,
        null
      )
    }

  }

  override fun toJson(writer: JsonWriter, value_: AdditionalHttpHeaders?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, including default values, so the output always carries all four
    // headers.
    writer.beginObject()
    writer.name("Authorization")
    stringAdapter.toJson(writer, value_.authorization)
    writer.name("Device-Platform")
    stringAdapter.toJson(writer, value_.devicePlatform)
    writer.name("api-version")
    stringAdapter.toJson(writer, value_.apiVersion)
    writer.name("X-SPIN-REQUEST-SOURCE")
    stringAdapter.toJson(writer, value_.xSpinRequestSource)
    writer.endObject()
  }
}
