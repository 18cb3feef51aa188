/*
 * Converts Scanner to and from JSON objects using one delegate Moshi adapter per field type, each
 * built once from the Moshi instance. fromJson accepts keys in any order, matches them against a
 * fixed option list and skips unknown keys. It records in a bit mask which defaulted keys it saw.
 * If both hide_button and max_attempts were present, it calls the primary constructor. Otherwise
 * it looks up Scanner's defaults constructor by reflection, caches it and passes the mask so the
 * class defaults fill in the missing values. toJson writes all twelve keys in a fixed order.
 */
package com.bratavia.berbixverify.datatypes

import com.bratavia.berbixverify.adapters.BrataviaAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScannerJsonAdapter(moshi: Moshi) : JsonAdapter<Scanner>() {
    /**
     * selectName returns a key's index in this list, so the order here must match the numbered
     * branches of the when block in fromJson.
     */
    private val options = JsonReader.Options.of(
        "delay", "detect", "reset", "frequency", "hide_button", "max_attempts", "messages", "name",
        "scan_mode", "specifics", "timeout", "type"
    )

    /**
     * delay, frequency and timeout share this adapter. Because the type is boxed, a JSON null
     * comes back as a Kotlin null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "delay")

    @BrataviaAction
    private val nullableActionAtBrataviaActionAdapter: JsonAdapter<Action?> =
        moshi.adapter<Action?>(
            Action::class.java,
            Types.getFieldJsonQualifierAnnotations(ScannerJsonAdapter::class.java,
                "nullableActionAtBrataviaActionAdapter"),
            "detect")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hideButton")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "maxAttempts")

    private val nullableMessagesAdapter: JsonAdapter<Messages?> =
        moshi.adapter(Messages::class.java, emptySet(), "messages")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableScanModeAdapter: JsonAdapter<ScanMode?> =
        moshi.adapter(ScanMode::class.java, emptySet(), "scanMode")

    private val nullableScannerSpecificsAdapter: JsonAdapter<ScannerSpecifics?> =
        moshi.adapter(ScannerSpecifics::class.java, emptySet(), "specifics")

    private val nullableScanTypeAdapter: JsonAdapter<ScanType?> =
        moshi.adapter(ScanType::class.java, emptySet(), "type")

    /**
     * Caches the defaults constructor after its first lookup. If two threads reach the first
     * lookup at the same time, each may look it up, and the last store is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Scanner>? = null

    override fun toString(): String {
        // The capacity of 29 equals the length of the finished string.
        return StringBuilder(29).apply {
            this.append("GeneratedJsonAdapter(").append("Scanner").append(')')
        }.toString()
    }

    override fun fromJson(reader: JsonReader): Scanner? {
        reader.beginObject()
        // Every bit starts set, which means "use the default". Reading hide_button clears bit 4,
        // and reading max_attempts clears bit 5.
        var mask = -1
        var delay: Long? = null
        var detect: Action? = null
        var reset: Action? = null
        var frequency: Long? = null
        // When a key is missing, these starting values never reach Scanner, because the defaults
        // constructor ignores an argument whose mask bit is set and uses false and 1 instead.
        var hideButton: Boolean? = false
        var maxAttempts: Int? = 0
        var messages: Messages? = null
        var name: String? = null
        var scanMode: ScanMode? = null
        var specifics: ScannerSpecifics? = null
        var timeout: Long? = null
        var type: ScanType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped along with their values, so extra fields in the
                    // input do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> delay = nullableLongAdapter.fromJson(reader)
                1 -> detect = nullableActionAtBrataviaActionAdapter.fromJson(reader)
                2 -> reset = nullableActionAtBrataviaActionAdapter.fromJson(reader)
                3 -> frequency = nullableLongAdapter.fromJson(reader)
                4 -> {
                    // An explicit JSON null for this key raises a JsonDataException that names
                    // both the property and the JSON key and includes the reader's path.
                    hideButton = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hideButton",
                        "hide_button",
                        reader
                    )
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    maxAttempts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxAttempts",
                        "max_attempts",
                        reader
                    )
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> messages = nullableMessagesAdapter.fromJson(reader)
                7 -> name = nullableStringAdapter.fromJson(reader)
                8 -> scanMode = nullableScanModeAdapter.fromJson(reader)
                9 -> specifics = nullableScannerSpecificsAdapter.fromJson(reader)
                10 -> timeout = nullableLongAdapter.fromJson(reader)
                11 -> type = nullableScanTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // 0xffffffcf is -1 with bits 4 and 5 cleared, so this branch runs only when both keys were
        // read. For input {"hide_button": true} alone, the mask ends as 0xffffffef, bit 5 stays
        // set, and the defaults path below gives maxAttempts 1.
        if (mask == 0xffffffcf.toInt()) {
            return Scanner(
                delay,
                detect,
                reset,
                frequency,
                hideButton as Boolean,
                maxAttempts as Int,
                messages,
                name,
                scanMode,
                specifics,
                timeout,
                type
            )
        }
        val localConstructor = constructorRef ?: run {
            // The parameter list is the twelve property types, then the int mask, then the marker
            // type, which is the shape of Kotlin's defaults constructor. If this list no longer
            // matches the class, getDeclaredConstructor throws NoSuchMethodException.
            val localVariable = Scanner::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                Action::class.java,
                Action::class.java,
                Long::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Messages::class.java,
                String::class.java,
                ScanMode::class.java,
                ScannerSpecifics::class.java,
                Long::class.javaObjectType,
                ScanType::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localVariable
            localVariable
        }
        // There are fourteen slots: the twelve properties at 0 to 11, the mask at 12, and null for
        // the marker at 13.
        val confArray = arrayOfNulls<Any?>(14)
        confArray[0] = delay
        confArray[1] = detect
        confArray[2] = reset
        confArray[3] = frequency
        confArray[4] = hideButton
        confArray[5] = maxAttempts
        confArray[6] = messages
        confArray[7] = name
        confArray[8] = scanMode
        confArray[9] = specifics
        confArray[10] = timeout
        confArray[11] = type
        confArray[12] = mask
        confArray[13] = null
        return localConstructor.newInstance(*confArray)
    }

    override fun toJson(writer: JsonWriter, value_: Scanner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null, in the same order as the options list.
        // Whether null entries appear in the output depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("delay")
        nullableLongAdapter.toJson(writer, value_.delay)
        writer.name("detect")
        nullableActionAtBrataviaActionAdapter.toJson(writer, value_.detect)
        writer.name("reset")
        nullableActionAtBrataviaActionAdapter.toJson(writer, value_.reset)
        writer.name("frequency")
        nullableLongAdapter.toJson(writer, value_.frequency)
        writer.name("hide_button")
        booleanAdapter.toJson(writer, value_.hideButton)
        writer.name("max_attempts")
        intAdapter.toJson(writer, value_.maxAttempts)
        writer.name("messages")
        nullableMessagesAdapter.toJson(writer, value_.messages)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("scan_mode")
        nullableScanModeAdapter.toJson(writer, value_.scanMode)
        writer.name("specifics")
        nullableScannerSpecificsAdapter.toJson(writer, value_.specifics)
        writer.name("timeout")
        nullableLongAdapter.toJson(writer, value_.timeout)
        writer.name("type")
        nullableScanTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
