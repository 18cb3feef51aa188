package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Custom user-facing messages.
 */
@JsonClass(generateAdapter = true)
data class Messages(
    /** Message shown when camera permissions are denied. */
    @Json(name = "no_camera_permissions_android") val noCameraPermissions: String?,
    /** Message shown when the device does not meet the requirements. */
    @Json(name = "constraints_not_met") val constraintsNotMet: String?,
    /** Message shown when the user is too far from the camera. */
    @Json(name = "too_far") val tooFar: String?,
    /** Message shown while the camera is focusing. */
    @Json(name = "focus") val focus: String?,
    /** Message asking the user to move the card. */
    @Json(name = "move_card") val moveCard: String?,
    /** Message shown while waiting. */
    @Json(name = "just_a_moment") val justAMoment: String?,
    /** Message shown while loading. */
    @Json(name = "loading") val loading: String?,
    /** Message shown when file processing fails. */
    @Json(name = "file_processing_fail") val fileProcessingFail: String?,
    /** Message asking for a clearer photo. */
    @Json(name = "clearer_photo") val clearerPhoto: String?,
    /** Message shown when the face is tilted. */
    @Json(name = "dont_tilt") val dontTilt: String?,
    /** Message shown when the face is turned. */
    @Json(name = "dont_turn") val dontTurn: String?,
    /** Message asking the user to move closer. */
    @Json(name = "move_closer") val moveCloser: String?,
    /** Message shown when multiple faces are detected. */
    @Json(name = "multiple_faces") val multipleFaces: String?,
    /** Message shown when no face is detected. */
    @Json(name = "no_face") val noFace: String?,
    /** Message shown when the face is outside the circle. */
    @Json(name = "out_of_circle") val outOfCircle: String?,
    /** Message shown when the user turns in the wrong direction. */
    @Json(name = "switch_direction") val switchDirection: String?,
    /** Message asking the user to take a photo. */
    @Json(name = "take_photo") val takePhoto: String?,
    /** Message asking the user to turn less. */
    @Json(name = "turn_less") val turnLess: String?,
    /** Message asking the user to turn more. */
    @Json(name = "turn_more") val turnMore: String?
) : Parcelable {
    /**
     * Zero means the parcel holds no file descriptors; only strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A Parcel carries no field names, so these writes must stay in exactly the order
        // createFromParcel reads them. Adding, removing or moving a field means changing both
        // lists at the same position, or every later string lands in the wrong property.
        with(out) {
            // writeString accepts null and readString returns it, so absent messages come back as
            // null after the round trip.
            writeString(noCameraPermissions)
            writeString(constraintsNotMet)
            writeString(tooFar)
            writeString(focus)
            writeString(moveCard)
            writeString(justAMoment)
            writeString(loading)
            writeString(fileProcessingFail)
            writeString(clearerPhoto)
            writeString(dontTilt)
            writeString(dontTurn)
            writeString(moveCloser)
            writeString(multipleFaces)
            writeString(noFace)
            writeString(outOfCircle)
            writeString(switchDirection)
            writeString(takePhoto)
            writeString(turnLess)
            writeString(turnMore)
        }
    }
    companion object {
        /**
         * Android unparcels through a static field named CREATOR; JvmField exposes it as a plain
         * static field instead of a getter on the companion.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Messages> = object : Parcelable.Creator<Messages> {
            override fun createFromParcel(parcel: Parcel): Messages {
                // Reads follow the same order as the writes in writeToParcel.
                return Messages(
                    noCameraPermissions = parcel.readString(),
                    constraintsNotMet = parcel.readString(),
                    tooFar = parcel.readString(),
                    focus = parcel.readString(),
                    moveCard = parcel.readString(),
                    justAMoment = parcel.readString(),
                    loading = parcel.readString(),
                    fileProcessingFail = parcel.readString(),
                    clearerPhoto = parcel.readString(),
                    dontTilt = parcel.readString(),
                    dontTurn = parcel.readString(),
                    moveCloser = parcel.readString(),
                    multipleFaces = parcel.readString(),
                    noFace = parcel.readString(),
                    outOfCircle = parcel.readString(),
                    switchDirection = parcel.readString(),
                    takePhoto = parcel.readString(),
                    turnLess = parcel.readString(),
                    turnMore = parcel.readString()
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<Messages?> {
                return arrayOfNulls(size)
            }
        }
    }
}
