/*
 * Converts UserDiscount values to and from JSON objects whose keys are snake_case names such as
 * amount_left and activates_at. On read, each key is matched against a fixed option list and its
 * value goes to a per-type delegate adapter. A bitmask records whether the two defaultable fields
 * were seen, and that choice picks between the plain constructor and a reflective one that fills
 * in defaults. On write, all twelve keys go out in one fixed order, and the reflective constructor
 * is looked up once and then cached.
 */
package pm.spin.models.promos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import pm.spin.spin_core.session.model.SpinCurrency
import java.lang.reflect.Constructor

class UserDiscountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDiscount>() {
    /**
     * The key order here fixes the indices that selectName returns, so the when branches in
     * fromJson must stay aligned with it: index 0 is active and 11 is area_display_name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("active", "amount_left", "code", "currency",
            "description", "expires_at", "id", "title", "total_amount", "type", "activates_at",
            "area_display_name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "active")

    /**
     * Shared by amount_left and total_amount; Moshi's boxed Double adapter keeps a JSON null as
     * null rather than rejecting it.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "amountLeft")

    /**
     * Shared by code, description, id and title; it returns null on a JSON null, which each call
     * site turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "code")

    private val spinCurrencyAdapter: JsonAdapter<SpinCurrency> =
            moshi.adapter(SpinCurrency::class.java, emptySet(), "spinCurrency")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "expiresAt")

    private val promoTypeAdapter: JsonAdapter<UserDiscount.PromoType> =
            moshi.adapter(UserDiscount.PromoType::class.java, emptySet(), "promoType")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "promoForArea")

    /**
     * Filled on the first read that lacks amount_left or total_amount; volatile so that other
     * threads see the cached constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserDiscount>? = null

    /**
     * Capacity 34 equals the output length: 21 characters for the prefix, 12 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("UserDiscount").append(')') }

    /**
     * Required fields throw unexpectedNull when given an explicit JSON null, and missingProperty
     * after the object ends if they were never seen. Unknown keys are skipped, and a repeated key
     * overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): UserDiscount {
        var active: Boolean? = null
        var amountLeft: Double? = null
        var code: String? = null
        var spinCurrency: SpinCurrency? = null
        var description: String? = null
        var expiresAt: Long? = null
        var id: String? = null
        var title: String? = null
        var totalAmount: Double? = null
        var promoType: UserDiscount.PromoType? = null
        var activationDate: Long? = null
        var promoForArea: String? = null
        // All bits start set; reading amount_left clears bit 1 and total_amount clears bit 8,
        // which match those parameters' positions in the constructor. A bit left set tells the
        // synthetic constructor to use that parameter's declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
                            "active", reader)
                }
                1 -> {
                    amountLeft = nullableDoubleAdapter.fromJson(reader)
                    // Cleared even when the value is null, so an explicit null is passed through
                    // instead of being replaced by the default.
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                            "code", reader)
                }
                3 -> {
                    spinCurrency = spinCurrencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "spinCurrency", "currency", reader)
                }
                4 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                            "description", reader)
                }
                // Not tracked in the mask, so a missing expires_at and an explicit null both reach
                // the constructor as null; activates_at and area_display_name behave the same way.
                5 -> expiresAt = nullableLongAdapter.fromJson(reader)
                6 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                7 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                }
                8 -> {
                    totalAmount = nullableDoubleAdapter.fromJson(reader)
                    // Example: with both keys read, -1 and not 0x2 gives 0xFFFFFFFD, then and not
                    // 0x100 gives 0xFFFFFEFD, which equals not 0x102.
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    promoType = promoTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "promoType", "type", reader)
                }
                10 -> activationDate = nullableLongAdapter.fromJson(reader)
                11 -> {
                    promoForArea = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        // Consumes the closing brace; only once the whole object is read can absent required
        // fields be reported.
        reader.endObject()
        // Both defaulted fields were present, so the plain constructor can be used
        if (mask0 == 0x00000102.inv()) {
            // Each required-field check here matches one in the reflective branch, and an absent
            // field throws missingProperty naming both the Kotlin property and the JSON key.
            @Suppress("UNCHECKED_CAST")
            return UserDiscount(
                active = active ?: throw Util.missingProperty("active", "active", reader),
                amountLeft = amountLeft,
                code = code ?: throw Util.missingProperty("code", "code", reader),
                spinCurrency = spinCurrency ?: throw Util.missingProperty("spinCurrency", "currency",
                        reader), description = description ?: throw Util.missingProperty(
                "description", "description", reader), expiresAt = expiresAt, id = id ?: throw
            Util.missingProperty("id", "id", reader), title = title ?: throw Util.missingProperty(
                "title", "title", reader), totalAmount = totalAmount, promoType = promoType ?:
            throw Util.missingProperty("promoType", "type", reader), activationDate =
                 activationDate, promoForArea = promoForArea)
        } else {
            // Looks up the synthetic constructor whose parameters are the twelve fields followed
            // by an int mask and the marker type.
            val localConstructor: Constructor<UserDiscount> = this.constructorRef ?:
            UserDiscount::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Double::class.javaObjectType, String::class.java, SpinCurrency::class.java,
                    String::class.java, Long::class.javaObjectType, String::class.java,
                    String::class.java, Double::class.javaObjectType,
                    UserDiscount.PromoType::class.java, Long::class.javaObjectType, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Concurrent first reads may each look the constructor up and store it; every
                // lookup yields an equivalent constructor.
                this.constructorRef = it }
            // Example: JSON with amount_left but no total_amount leaves mask0 at 0xFFFFFFFD, so
            // bit 8 is still set and totalAmount takes its declared default. The trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                    active ?: throw Util.missingProperty("active", "active", reader),
                    amountLeft,
                    code ?: throw Util.missingProperty("code", "code", reader),
                    spinCurrency ?: throw Util.missingProperty("spinCurrency", "currency", reader),
                    description ?: throw Util.missingProperty("description", "description", reader),
                    expiresAt,
                    id ?: throw Util.missingProperty("id", "id", reader),
                    title ?: throw Util.missingProperty("title", "title", reader),
                    totalAmount,
                    promoType ?: throw Util.missingProperty("promoType", "type", reader),
                    activationDate,
                    promoForArea,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null value is rejected, so callers who need null output must use nullSafe. Every key is
     * written through its adapter, and whether null values appear depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: UserDiscount?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        booleanAdapter.toJson(writer, value.active)
        writer.name("amount_left")
        nullableDoubleAdapter.toJson(writer, value.amountLeft)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("currency")
        spinCurrencyAdapter.toJson(writer, value.spinCurrency)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("expires_at")
        nullableLongAdapter.toJson(writer, value.expiresAt)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("total_amount")
        nullableDoubleAdapter.toJson(writer, value.totalAmount)
        writer.name("type")
        promoTypeAdapter.toJson(writer, value.promoType)
        writer.name("activates_at")
        nullableLongAdapter.toJson(writer, value.activationDate)
        writer.name("area_display_name")
        nullableStringAdapter.toJson(writer, value.promoForArea)
        writer.endObject()
    }
}
