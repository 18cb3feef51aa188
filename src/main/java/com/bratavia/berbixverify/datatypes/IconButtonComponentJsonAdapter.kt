/*
 * Converts IconButtonComponent to and from a JSON object with the keys name, value, icon, label
 * and target. Reading looks each key up in a prebuilt options table, hands the value to the
 * adapter for its type, and builds the component once the object closes. Writing emits all five
 * keys in a fixed order through the same adapters.
 */
package com.bratavia.berbixverify.datatypes

import com.bratavia.berbixverify.adapters.BrataviaAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class IconButtonComponentJsonAdapter(moshi: Moshi) : JsonAdapter<IconButtonComponent>() {
    /**
     * Each key's position here is the index selectName returns, so the when branches in fromJson
     * must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "value", "icon", "label", "target")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableIconAdapter: JsonAdapter<Icon?> =
        moshi.adapter(Icon::class.java, emptySet(), "icon")

    /**
     * The annotation is on this field so getFieldJsonQualifierAnnotations can read it back, and
     * Moshi then returns its adapter for the BrataviaAction qualifier instead of a plain Action
     * adapter.
     */
    @field:BrataviaAction
    private val nullableActionAtBrataviaActionAdapter: JsonAdapter<Action?> =
        moshi.adapter(Action::class.java,
                Types.getFieldJsonQualifierAnnotations(javaClass, "nullableActionAtBrataviaActionAdapter"),
                "target")

    override fun toString(): String {
        return "GeneratedJsonAdapter(IconButtonComponent)"
    }

    override fun fromJson(reader: JsonReader): IconButtonComponent {
        // A key missing from the JSON leaves its variable null, and a key that appears twice keeps
        // its last value.
        var name: String? = null
        var value: String? = null
        var icon: Icon? = null
        var label: String? = null
        var target: Action? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> value = nullableStringAdapter.fromJson(reader)
                2 -> icon = nullableIconAdapter.fromJson(reader)
                3 -> label = nullableStringAdapter.fromJson(reader)
                4 -> target = nullableActionAtBrataviaActionAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return name.let { value.let { it1 -> icon.let { it2 -> label.let { it3 -> target.let { it4 -> IconButtonComponent(it, it1, it2, it3, it4) } } } } }!!
    }

    override fun toJson(writer: JsonWriter, value: IconButtonComponent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.name("icon")
        nullableIconAdapter.toJson(writer, value.icon)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("target")
        nullableActionAtBrataviaActionAdapter.toJson(writer, value.target)
        writer.endObject()
    }
}
