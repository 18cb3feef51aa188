/*
 * Converts Directive to and from a JSON object with the keys action, captures, messages, outputs
 * and screens. One adapter per field is fetched from the Moshi instance at construction, and only
 * the action adapter carries a qualifier. Both directions route each field through its own
 * adapter. fromJson fills locals that start as null, so missing keys stay null, and toJson writes
 * all five keys in a fixed order.
 */
package com.bratavia.berbixverify.datatypes

import com.bratavia.berbixverify.adapters.BrataviaAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class DirectiveJsonAdapter(moshi: Moshi) : JsonAdapter<Directive>() {
    /**
     * The order of this list sets the indexes that selectName returns, and the when branches in
     * fromJson rely on them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "captures", "messages",
        "outputs", "screens")

    /**
     * action carries the BrataviaAction qualifier, read from this field's annotations, so Moshi uses
     * the qualified Action adapter.
     */
    @field:BrataviaAction
    private val nullableActionAtBrataviaActionAdapter: JsonAdapter<Action?> =
        moshi.adapter<Action?>(Action::class.java,
        Types.getFieldJsonQualifierAnnotations(javaClass, "nullableActionAtBrataviaActionAdapter"),
        "action")

    /**
     * List fields are requested as parameterized List types so that Moshi builds collection
     * adapters around the element adapter. No qualifiers are applied to them.
     */
    private val nullableListOfCaptureAdapter: JsonAdapter<List<Capture>?> =
        moshi.adapter<List<Capture>?>(Types.newParameterizedType(List::class.java, Capture::class.java),
        emptySet(), "captures")

    private val nullableMessagesAdapter: JsonAdapter<Messages?> = moshi.adapter<Messages?>(Messages::class.java,
        emptySet(), "messages")

    private val nullableListOfOutputAdapter: JsonAdapter<List<Output>?> =
        moshi.adapter<List<Output>?>(Types.newParameterizedType(List::class.java, Output::class.java),
        emptySet(), "outputs")

    private val nullableListOfScreenAdapter: JsonAdapter<List<Screen>?> =
        moshi.adapter<List<Screen>?>(Types.newParameterizedType(List::class.java, Screen::class.java),
        emptySet(), "screens")

    override fun toString(): String {
        // A capacity of 31 matches the result exactly: 21 prefix characters, 9 for Directive and 1
        // for the closing parenthesis.
        val sb = StringBuilder(31)
        sb.append("GeneratedJsonAdapter(").append("Directive").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Directive {
        reader.beginObject()
        var action: Action? = null
        var captures: List<Capture>? = null
        var messages: Messages? = null
        var outputs: List<Output>? = null
        var screens: List<Screen>? = null
        while (reader.hasNext()) {
            // Duplicate keys are not rejected, and the last occurrence of a key wins.
            when (reader.selectName(options)) {
                0 -> action = nullableActionAtBrataviaActionAdapter.fromJson(reader)
                1 -> captures = nullableListOfCaptureAdapter.fromJson(reader)
                2 -> messages = nullableMessagesAdapter.fromJson(reader)
                3 -> outputs = nullableListOfOutputAdapter.fromJson(reader)
                4 -> screens = nullableListOfScreenAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so that the reader leaves this object fully consumed for
        // any enclosing parse.
        reader.endObject()
        return Directive(
            action = action,
            captures = captures,
            messages = messages,
            outputs = outputs,
            screens = screens
        )
    }

    override fun toJson(writer: JsonWriter, value_: Directive?) {
        // A null Directive is refused outright rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written even for null fields, so the output always has all five names.
        writer.name("action")
        nullableActionAtBrataviaActionAdapter.toJson(writer, value_.action)
        writer.name("captures")
        nullableListOfCaptureAdapter.toJson(writer, value_.captures)
        writer.name("messages")
        nullableMessagesAdapter.toJson(writer, value_.messages)
        writer.name("outputs")
        nullableListOfOutputAdapter.toJson(writer, value_.outputs)
        writer.name("screens")
        nullableListOfScreenAdapter.toJson(writer, value_.screens)
        writer.endObject()
    }
}
