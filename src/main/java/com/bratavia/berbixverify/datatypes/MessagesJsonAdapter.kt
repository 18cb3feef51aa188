/*
 * Converts a JSON object of nineteen optional text strings into a Messages value and back, using
 * Moshi's streaming reader and writer. fromJson matches each key against the options table by its
 * index and stores the string in a local. It skips any other key and builds Messages once the
 * object closes. toJson writes the same nineteen keys in the same order. The options list, the
 * when branches and the Messages constructor arguments share one order, so adding or moving a key
 * means changing all three, plus the matching name in toJson.
 */
package com.bratavia.berbixverify.datatypes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.util.Objects

/**
 * Needs the Moshi instance only to fetch the string adapter; the key table and that adapter are
 * built once here and reused on every call.
 */
class MessagesJsonAdapter(moshi: Moshi) : JsonAdapter<Messages>() {
    /**
     * selectName returns a key's position in this list, so 0 is no_camera_permissions_android and
     * 18 is turn_more; the first key carries an _android suffix that the noCameraPermissions
     * property does not.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "no_camera_permissions_android", "constraints_not_met", "too_far",
        "focus", "move_card", "just_a_moment", "loading", "file_processing_fail",
        "clearer_photo", "dont_tilt", "dont_turn", "move_closer", "multiple_faces",
        "no_face", "out_of_circle", "switch_direction", "take_photo", "turn_less",
        "turn_more"
    )
    /**
     * One adapter serves all nineteen fields because every one is String?; the last argument is a
     * field name Moshi can put in its error message if no adapter is found.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "noCameraPermissions")

    /**
     * Only affects debugging output, not parsing.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Messages)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Messages {
        // Every field starts null, so a key absent from the JSON ends up null in Messages instead
        // of causing an error.
        var noCameraPermissions: String? = null
        var constraintsNotMet: String? = null
        var tooFar: String? = null
        var focus: String? = null
        var moveCard: String? = null
        var justAMoment: String? = null
        var loading: String? = null
        var fileProcessingFail: String? = null
        var clearerPhoto: String? = null
        var dontTilt: String? = null
        var dontTurn: String? = null
        var moveCloser: String? = null
        var multipleFaces: String? = null
        var noFace: String? = null
        var outOfCircle: String? = null
        var switchDirection: String? = null
        var takePhoto: String? = null
        var turnLess: String? = null
        var turnMore: String? = null
        // beginObject throws a JsonDataException if the next token is not an object, so an array
        // or plain string for the whole block fails here.
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice is read twice and the later value wins, since each branch simply
            // overwrites its local.
            when (reader.selectName(options)) {
                0 -> noCameraPermissions = nullableStringAdapter.fromJson(reader)
                1 -> constraintsNotMet = nullableStringAdapter.fromJson(reader)
                2 -> tooFar = nullableStringAdapter.fromJson(reader)
                3 -> focus = nullableStringAdapter.fromJson(reader)
                4 -> moveCard = nullableStringAdapter.fromJson(reader)
                5 -> justAMoment = nullableStringAdapter.fromJson(reader)
                6 -> loading = nullableStringAdapter.fromJson(reader)
                7 -> fileProcessingFail = nullableStringAdapter.fromJson(reader)
                8 -> clearerPhoto = nullableStringAdapter.fromJson(reader)
                9 -> dontTilt = nullableStringAdapter.fromJson(reader)
                10 -> dontTurn = nullableStringAdapter.fromJson(reader)
                11 -> moveCloser = nullableStringAdapter.fromJson(reader)
                12 -> multipleFaces = nullableStringAdapter.fromJson(reader)
                13 -> noFace = nullableStringAdapter.fromJson(reader)
                14 -> outOfCircle = nullableStringAdapter.fromJson(reader)
                15 -> switchDirection = nullableStringAdapter.fromJson(reader)
                16 -> takePhoto = nullableStringAdapter.fromJson(reader)
                17 -> turnLess = nullableStringAdapter.fromJson(reader)
                18 -> turnMore = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // On -1 selectName has not consumed the name, so both the name and its value
                    // must be skipped or the next selectName would land on the wrong token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the caller's reader just after this object.
        reader.endObject()
        // Arguments are positional, so they must follow the Messages constructor order exactly;
        // two swapped neighbours would still compile and would swap texts.
        return Messages(
            noCameraPermissions,
            constraintsNotMet,
            tooFar,
            focus,
            moveCard,
            justAMoment,
            loading,
            fileProcessingFail,
            clearerPhoto,
            dontTilt,
            dontTurn,
            moveCloser,
            multipleFaces,
            noFace,
            outOfCircle,
            switchDirection,
            takePhoto,
            turnLess,
            turnMore
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Messages?) {
        // A null Messages is refused with a NullPointerException; wrapping this adapter with
        // nullSafe() lets Moshi write null without reaching this line.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is always named, even with a null value; whether that null appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("no_camera_permissions_android")
        // After value_!! Kotlin smart-casts value_ to non-null, so the following lines use it
        // without !!.
        nullableStringAdapter.toJson(writer, value_!!.noCameraPermissions)
        writer.name("constraints_not_met")
        nullableStringAdapter.toJson(writer, value_.constraintsNotMet)
        writer.name("too_far")
        nullableStringAdapter.toJson(writer, value_.tooFar)
        writer.name("focus")
        nullableStringAdapter.toJson(writer, value_.focus)
        writer.name("move_card")
        nullableStringAdapter.toJson(writer, value_.moveCard)
        writer.name("just_a_moment")
        nullableStringAdapter.toJson(writer, value_.justAMoment)
        writer.name("loading")
        nullableStringAdapter.toJson(writer, value_.loading)
        writer.name("file_processing_fail")
        nullableStringAdapter.toJson(writer, value_.fileProcessingFail)
        writer.name("clearer_photo")
        nullableStringAdapter.toJson(writer, value_.clearerPhoto)
        writer.name("dont_tilt")
        nullableStringAdapter.toJson(writer, value_.dontTilt)
        writer.name("dont_turn")
        nullableStringAdapter.toJson(writer, value_.dontTurn)
        writer.name("move_closer")
        nullableStringAdapter.toJson(writer, value_.moveCloser)
        writer.name("multiple_faces")
        nullableStringAdapter.toJson(writer, value_.multipleFaces)
        writer.name("no_face")
        nullableStringAdapter.toJson(writer, value_.noFace)
        writer.name("out_of_circle")
        nullableStringAdapter.toJson(writer, value_.outOfCircle)
        writer.name("switch_direction")
        nullableStringAdapter.toJson(writer, value_.switchDirection)
        writer.name("take_photo")
        nullableStringAdapter.toJson(writer, value_.takePhoto)
        writer.name("turn_less")
        nullableStringAdapter.toJson(writer, value_.turnLess)
        writer.name("turn_more")
        nullableStringAdapter.toJson(writer, value_.turnMore)
        // The names written above mirror the options table, so output read back by fromJson maps
        // key for key.
        writer.endObject()
    }
}
