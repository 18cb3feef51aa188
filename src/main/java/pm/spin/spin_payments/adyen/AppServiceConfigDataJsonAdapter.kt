/*
 * Converts AppServiceConfigData to and from a JSON object with Moshi, using the keys environment,
 * base_url, appUrlHeaders, client_key and additional_http_headers. Reading walks the object once
 * and hands each value to an adapter for its type. Each key found clears one bit of a mask, and
 * unknown keys are skipped. When all five keys appeared, the constructor is called directly;
 * otherwise the mask goes to Kotlin's defaults constructor, which is found by reflection and
 * cached in a volatile field. Writing emits the same five keys in a fixed order.
 */
package pm.spin.spin_payments.adyen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AppServiceConfigDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppServiceConfigData>() {
  /**
   * The position of each name here is the index selectName returns, so cases 0 to 4 in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("environment", "base_url",
      "appUrlHeaders", "client_key", "additional_http_headers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "environment")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "appUrlHeaders")

  private val additionalHttpHeadersAdapter: JsonAdapter<AdditionalHttpHeaders> =
      moshi.adapter(AdditionalHttpHeaders::class.java, emptySet(), "additionalHttpHeaders")

  /**
   * Filled on the first parse that lacks a key, and volatile so other threads see the cached
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AppServiceConfigData>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AppServiceConfigData").append(')') }

  public override fun fromJson(reader: JsonReader): AppServiceConfigData {
    var environment: String? = null
    var baseUrl: String? = null
    var appUrlHeaders: Map<String, String>? = null
    var clientKey: String? = null
    var additionalHttpHeaders: AdditionalHttpHeaders? = null
    // All bits start set, and keys read clear bits 0 to 4, so a bit still set marks a key absent
    // from the object.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws here, naming both the property and the key, while an absent key
          // only leaves its bit set.
          environment = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("environment", "environment", reader)
          mask0 = mask0 and 0x0000_0001.inv()
        }
        1 -> {
          baseUrl = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("baseUrl", "base_url", reader)
          mask0 = mask0 and 0x0000_0002.inv()
        }
        2 -> {
          appUrlHeaders = mapOfStringStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("appUrlHeaders", "appUrlHeaders", reader)
          mask0 = mask0 and 0x0000_0004.inv()
        }
        3 -> {
          clientKey = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("clientKey", "client_key", reader)
          mask0 = mask0 and 0x0000_0008.inv()
        }
        4 -> {
          additionalHttpHeaders = additionalHttpHeadersAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("additionalHttpHeaders", "additional_http_headers", reader)
          mask0 = mask0 and 0x0000_0010.inv()
        }
        else -> { }
      }
    }
    reader.endObject()
    // 0xffff_ffe0 is -1 with the low five bits cleared, which is true only once every key was
    // read.
    if (mask0 == 0xffff_ffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AppServiceConfigData(
        environment = environment!!,
        baseUrl = baseUrl!!,
        appUrlHeaders = appUrlHeaders!!,
        clientKey = clientKey!!,
        additionalHttpHeaders = additionalHttpHeaders!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AppServiceConfigData> =
          this.constructorRef ?: AppServiceConfigData::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Map::class.java, String::class.java,
          AdditionalHttpHeaders::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // For example, a missing base_url leaves mask0 at 0xffff_ffe2, so bit 1 tells the
      // constructor to default baseUrl; the final null fills the marker parameter.
      return localConstructor.newInstance(
        environment,
        baseUrl,
        appUrlHeaders,
        clientKey,
        additionalHttpHeaders,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AppServiceConfigData?): Unit {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Each of the five keys is written on every call, and none is omitted.
    writer.beginObject()
    writer.name("environment")
    stringAdapter.toJson(writer, value_.environment)
    writer.name("base_url")
    stringAdapter.toJson(writer, value_.baseUrl)
    writer.name("appUrlHeaders")
    mapOfStringStringAdapter.toJson(writer, value_.appUrlHeaders)
    writer.name("client_key")
    stringAdapter.toJson(writer, value_.clientKey)
    writer.name("additional_http_headers")
    additionalHttpHeadersAdapter.toJson(writer, value_.additionalHttpHeaders)
    writer.endObject()
  }
}
