/*
 * Groups several CapturedPhoto objects with the capture details shared by the whole set, and
 * parcels them as one unit. The parcel holds a photo count, then each photo in CapturedPhoto's own
 * layout, then this class's fields. captureMethod and exifData use the same 0-or-1 presence
 * markers as in CapturedPhoto. CREATOR must read the fields back in the order writeToParcel writes
 * them.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.types.CaptureMethod
import com.squareup.moshi.JsonClass

/**
 * Data class holding a list of CapturedPhoto
 * @param photoList list of CapturedPhoto
 * @param captureMethod Photo capture method.
 * @param extra Additional data.
 * @param exifData EXIF data.
 */
@JsonClass(generateAdapter = false)
data class CapturedPhotos(
    val photoList: List<CapturedPhoto>,
    val captureMethod: CaptureMethod? = null,
    val extra: String? = null,
    val exifData: Map<String, String>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CapturedPhotos) return false

        // List equality depends on order and calls CapturedPhoto.equals for each element, so
        // photos are compared by their byte contents.
        if (photoList != other.photoList) return false
        if (captureMethod != other.captureMethod) return false
        if (extra != other.extra) return false
        if (exifData != other.exifData) return false

        return true
    }

    /**
     * Built from the same four fields as equals with multiplier 31; the list hash uses each
     * photo's content-based hashCode.
     */
    override fun hashCode(): Int {
        var result = photoList.hashCode()
        result = 31 * result + (captureMethod?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (exifData?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // The count goes first because each photo record has a variable length, so the reader
        // cannot find where the list ends any other way. For example, two photos give 2, then
        // photo 0's fields, then photo 1's fields.
        val size = photoList.size
        parcel.writeInt(size)
        photoList.forEach { photo -> photo.writeToParcel(parcel, flags) }
        if (captureMethod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(captureMethod.name)
        }
        // Here extra comes after captureMethod, the reverse of CapturedPhoto, and createFromParcel
        // follows this class's own order.
        parcel.writeString(extra)
        if (exifData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(exifData!!.size)
            for ((key, value) in exifData!!) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CapturedPhotos> =
            object : Parcelable.Creator<CapturedPhotos> {
                override fun createFromParcel(parcel: Parcel): CapturedPhotos {
                    // A count of 0 gives an empty list. Each CREATOR call consumes exactly one
                    // photo record, leaving the parcel positioned at the next one.
                    val listSize: Int = parcel.readInt()
                    val photoListRestored: MutableList<CapturedPhoto> = mutableListOf()
                    for (idx in 0 until listSize) {
                        photoListRestored.add(CapturedPhoto.CREATOR.createFromParcel(parcel)!!)
                    }
                    var captureMethodRestored: CaptureMethod? = null
                    val captureMethodPresent: Int = parcel.readInt()
                    if (captureMethodPresent != 0) {
                        captureMethodRestored = CaptureMethod.valueOf(parcel.readString()!!)
                    }
                    // extra is read after the captureMethod marker and before the exifData marker,
                    // matching the order in writeToParcel.
                    val extraRestored: String? = parcel.readString()
                    var exifDataRestored: MutableMap<String, String>? = null
                    val exifDataPresent = parcel.readInt()
                    if (exifDataPresent != 0) {
                        val dataSize = parcel.readInt()
                        exifDataRestored = mutableMapOf()
                        for (idx in 0 until dataSize) {
                            exifDataRestored[parcel.readString()!!] = parcel.readString()!!
                        }
                    }
                    return CapturedPhotos(
                        photoListRestored,
                        captureMethodRestored,
                        extraRestored,
                        exifDataRestored,
                    )
                }

                override fun newArray(size: Int): Array<CapturedPhotos?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
