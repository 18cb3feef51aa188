/*
 * Converts Colors to and from a JSON object with the keys primary, secondary, breadcrumb and link.
 * One qualified adapter is built once from the Moshi instance passed in, and it decodes and
 * encodes every value. fromJson walks the object's names, and toJson writes the names in a fixed
 * order. Unknown keys are skipped, and missing keys leave their field null.
 */
package com.bratavia.berbixverify.datatypes

import com.bratavia.berbixverify.adapters.BrataviaColor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ColorsJsonAdapter(moshi: Moshi) : JsonAdapter<Colors>() {
    /**
     * Positions in this list are the indexes that selectName returns, so 0 to 3 must stay in step
     * with the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("primary", "secondary", "breadcrumb",
        "link")

    /**
     * One adapter serves all four fields. The BrataviaColor qualifier is read back from this field's
     * own annotations, so Moshi picks the qualified colour adapter instead of plain int parsing.
     */
    @field:BrataviaColor
    private val nullableIntAtBrataviaColorAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(java.lang.Integer::class.java,
        Types.getFieldJsonQualifierAnnotations(javaClass, "nullableIntAtBrataviaColorAdapter"), "primary")

    override fun toString(): String {
        // A capacity of 28 is the exact output length: 21 characters of prefix, 6 for Colors and 1
        // for the closing parenthesis.
        val sb = StringBuilder(28)
        sb.append("GeneratedJsonAdapter(").append("Colors").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Colors {
        reader.beginObject()
        var primary: Int? = null
        var secondary: Int? = null
        var breadcrumb: Int? = null
        var link: Int? = null
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> primary = nullableIntAtBrataviaColorAdapter.fromJson(reader)
                1 -> secondary = nullableIntAtBrataviaColorAdapter.fromJson(reader)
                2 -> breadcrumb = nullableIntAtBrataviaColorAdapter.fromJson(reader)
                3 -> link = nullableIntAtBrataviaColorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Colors(
            primary = primary,
            secondary = secondary,
            breadcrumb = breadcrumb,
            link = link
        )
    }

    override fun toJson(writer: JsonWriter, value_: Colors?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written every time, even when a field is null, and the qualified
        // adapter decides how each null value is encoded.
        writer.beginObject()
        writer.name("primary")
        nullableIntAtBrataviaColorAdapter.toJson(writer, value_.primary)
        writer.name("secondary")
        nullableIntAtBrataviaColorAdapter.toJson(writer, value_.secondary)
        writer.name("breadcrumb")
        nullableIntAtBrataviaColorAdapter.toJson(writer, value_.breadcrumb)
        writer.name("link")
        nullableIntAtBrataviaColorAdapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
