/*
 * Reads and writes UserDiscounts as a JSON object whose only recognised key, user_discounts, holds
 * an array decoded element by element through Moshi's adapter for UserDiscount. Other keys are
 * ignored on read, and the list must be present and non-null.
 */
package pm.spin.models.promos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserDiscountsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDiscounts>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user_discounts")

    /**
     * Built from List<UserDiscount> so that Moshi's collection adapter hands each element to the
     * UserDiscount adapter.
     */
    private val listOfUserDiscountAdapter: JsonAdapter<List<UserDiscount>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, UserDiscount::class.java),
            emptySet(), "listUserDiscounts")

    /**
     * Capacity 35: 21 prefix characters, 13 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("UserDiscounts").append(')') }

    override fun fromJson(reader: JsonReader): UserDiscounts {
        var listUserDiscounts: List<UserDiscount>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null array throws unexpectedNull, and a repeated key replaces the
                // earlier list.
                0 -> listUserDiscounts = listOfUserDiscountAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("listUserDiscounts", "user_discounts", reader)
            }
        }
        reader.endObject()
        // Reached only after the object closes; an absent key throws missingProperty.
        return UserDiscounts(
                listUserDiscounts ?: throw Util.missingProperty("listUserDiscounts", "user_discounts",
                        reader)
        )
    }

    /**
     * Throws on a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: UserDiscounts?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_discounts")
        listOfUserDiscountAdapter.toJson(writer, value.listUserDiscounts)
        writer.endObject()
    }
}
