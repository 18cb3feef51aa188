/*
 * Holds an image output request: an optional name, three optional include flags and an optional
 * list of constraints, read from JSON by a generated adapter and passed between Android components
 * as a Parcelable. writeToParcel writes name as a string, each Boolean as a presence int followed
 * by 1 or 0, and the list as a presence int, its size and then each element. CREATOR must read
 * them back in exactly that order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageOutput(
    @Json(name = "name") override var name: String? = null,
    @Json(name = "include_extra") val includeExtra: Boolean?,
    @Json(name = "include_exif") val includeExif: Boolean?,
    @Json(name = "include_capture_method") val includeCaptureMethod: Boolean?,
    val constraints: List<OutputConstraint>?) : Output(OutputType.IMAGE), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag is written here because writeString carries null itself.
        parcel.writeString(name)
        if (includeExtra == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: true writes 1, 1, false writes 1, 0, and null writes a single 0.
            parcel.writeInt(if (includeExtra) {1} else {0})
        }
        if (includeExif == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (includeExif) {1} else {0})
        }
        if (includeCaptureMethod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (includeCaptureMethod) {1} else {0})
        }
        if (constraints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes 1 and then 0, so it comes back as an empty list rather than
            // null.
            parcel.writeInt(constraints.size)
            for (dto in constraints) {
                dto.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageOutput> = object : Parcelable.Creator<ImageOutput> {
            override fun createFromParcel(parcel: Parcel): ImageOutput {
                val name = parcel.readString()
                val includeExtra = if (parcel.readInt() == 0) {
                    null
                } else {
                    // Any non-zero value reads back as true.
                    parcel.readInt() != 0
                }
                val includeExif = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val includeCaptureMethod = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                var constraints: ArrayList<OutputConstraint>? = null
                if (parcel.readInt() != 0) {
                    // The size read here gives the number of OutputConstraint entries that follow,
                    // and each one is read through its own CREATOR.
                    val len = parcel.readInt()
                    constraints = ArrayList(len)
                    for (i in 0 until len) {
                        constraints.add(OutputConstraint.CREATOR.createFromParcel(parcel))
                    }
                }
                return ImageOutput(
                    name = name,
                    includeExtra = includeExtra,
                    includeExif = includeExif,
                    includeCaptureMethod = includeCaptureMethod,
                    constraints = constraints)
            }

            override fun newArray(size: Int): Array<ImageOutput?> {
                return arrayOfNulls(size)
            }
        }
    }

}
