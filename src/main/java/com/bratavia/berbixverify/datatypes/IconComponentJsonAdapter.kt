/*
 * Converts IconComponent to and from a JSON object with the keys icon, size and color, handing
 * each value to the adapter for its type. fromJson collects values by key index and builds the
 * component after the object ends; toJson writes the three keys in a fixed order.
 */
package com.bratavia.berbixverify.datatypes

import com.bratavia.berbixverify.adapters.BrataviaColor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class IconComponentJsonAdapter(moshi: Moshi) : JsonAdapter<IconComponent>() {
    /**
     * The index order matches the when branches in fromJson: icon is 0, size is 1 and color is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "size", "color")

    private val nullableIconAdapter: JsonAdapter<Icon?> =
        moshi.adapter(Icon::class.java, emptySet(), "icon")

    private val nullableIconSizeAdapter: JsonAdapter<IconSize?> =
        moshi.adapter(IconSize::class.java, emptySet(), "size")

    /**
     * Int::class.javaObjectType requests the boxed Integer so the result can be null, and the
     * qualifier read from this field's annotation makes Moshi return its BrataviaColor adapter
     * instead of the default Int one.
     */
    @field:BrataviaColor
    private val nullableIntAtBrataviaColorAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType,
                Types.getFieldJsonQualifierAnnotations(javaClass, "nullableIntAtBrataviaColorAdapter"),
                "color")

    override fun toString(): String {
        return "GeneratedJsonAdapter(IconComponent)"
    }

    override fun fromJson(reader: JsonReader): IconComponent {
        var icon: Icon? = null
        var size: IconSize? = null
        var color: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> icon = nullableIconAdapter.fromJson(reader)
                1 -> size = nullableIconSizeAdapter.fromJson(reader)
                2 -> color = nullableIntAtBrataviaColorAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IconComponent(
            icon,
            size,
            color
        )
    }

    /**
     * Moshi's JsonWriter drops a name whose value is null unless serializeNulls is on, so null
     * fields may be missing from the output.
     */
    override fun toJson(writer: JsonWriter, value: IconComponent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableIconAdapter.toJson(writer, value.icon)
        writer.name("size")
        nullableIconSizeAdapter.toJson(writer, value.size)
        writer.name("color")
        nullableIntAtBrataviaColorAdapter.toJson(writer, value.color)
        writer.endObject()
    }
}
