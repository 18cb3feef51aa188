/*
 * Converts V1Theme to and from a JSON object with keys "name", "fonts" and "colors", handing each
 * value to a Moshi adapter for its type. fromJson records in an int mask whether "fonts" was read.
 * If it was, fromJson calls the plain constructor. If not, it calls a cached reflective
 * constructor that lets V1Theme supply its own default for fonts.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class V1ThemeJsonAdapter(moshi: Moshi) : JsonAdapter<V1Theme>() {
    /**
     * selectName returns 0, 1 or 2 for these keys in this order, matching the when branches, and
     * -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "fonts", "colors")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")
    private val fontsAdapter: JsonAdapter<Fonts> =
            moshi.adapter(Fonts::class.java, emptySet(), "fonts")
    private val nullableColorsAdapter: JsonAdapter<Colors?> =
            moshi.adapter(Colors::class.java, emptySet(), "colors")

    @Volatile
    private var constructorRef: Constructor<V1Theme>? = null

    override fun toString(): String {
        // Capacity 29 is the label's exact length: 21 for the prefix, 7 for the type name, 1 for
        // ')'.
        val sb = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(").append("V1Theme").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): V1Theme {
        reader.beginObject()
        // All bits start set; only bit 1 (value 2), for the second parameter fonts, is ever
        // cleared.
        var mask0 = -1
        var name: String? = null
        var fonts: Fonts? = null
        var colors: Colors? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    // An explicit JSON null for fonts fails here, while a missing key falls back
                    // to the default.
                    fonts = fontsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fonts", "fonts", reader)
                    // Marks "fonts" as present so its default is not applied.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    colors = nullableColorsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 1 cleared is -3, so this holds exactly when "fonts" was read; {"name":"a"}
        // keeps -1 and goes on.
        if (mask0 == -3) {
            return V1Theme(
                    name,
                    fonts as Fonts,
                    colors
            )
        }
        // Missing fields fall back to the defaults of the synthetic constructor.
        val localConstructor: Constructor<V1Theme> = this.constructorRef
                ?: V1Theme::class.java.getDeclaredConstructor(String::class.java, Fonts::class.java,
                        Colors::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The mask tells the constructor which defaults to apply; the trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(
                name,
                fonts,
                colors,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: V1Theme?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("fonts")
        fontsAdapter.toJson(writer, value_.fonts)
        writer.name("colors")
        nullableColorsAdapter.toJson(writer, value_.colors)
        writer.endObject()
    }
}
