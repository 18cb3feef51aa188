/*
 * Holds one captured photo's bytes together with its file name, extractor and optional capture
 * details, and carries it between Android components as a Parcelable. equals and hashCode are
 * written by hand so that the ByteArray is compared by content rather than by array identity.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, using the
 * same presence markers, or every field after a mismatch is read wrongly.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.types.CaptureMethod
import com.squareup.moshi.JsonClass

/**
 * Data class for holding a captured photo and
 * related data.
 * @param photoFileName Photo file name.
 * @param photoByteArray Photo data.
 * @param extractor Related photo extractor.
 * @param extra Additional data.
 * @param captureMethod Photo capture method.
 */
@JsonClass(generateAdapter = false)
data class CapturedPhoto(
    val photoFileName: String,
    val photoByteArray: ByteArray,
    val extractor: Extractor,
    val extra: String? = null,
    val captureMethod: CaptureMethod? = null,
    val exifData: Map<String, String>? = null,
    val mimeType: String? = null,
) : Parcelable {
    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CapturedPhoto) return false

        if (photoFileName != other.photoFileName) return false
        // Default data-class equality would call two photos with identical bytes in separate
        // arrays unequal; contentEquals compares them element by element.
        if (!photoByteArray.contentEquals(other.photoByteArray)) return false
        if (extractor != other.extractor) return false
        if (extra != other.extra) return false
        if (captureMethod != other.captureMethod) return false
        if (exifData != other.exifData) return false
        if (mimeType != other.mimeType) return false

        return true
    }

    /**
     * Mirrors equals field by field with the multiplier 31. contentHashCode gives arrays with
     * equal contents equal hashes, and each null optional adds 0.
     */
    override fun hashCode(): Int {
        var result = photoFileName.hashCode()
        result = 31 * result + photoByteArray.contentHashCode()
        result = 31 * result + extractor.hashCode()
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (captureMethod?.hashCode() ?: 0)
        result = 31 * result + (exifData?.hashCode() ?: 0)
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        return result
    }

    /**
     * Strings written with writeString may be null, so extra and mimeType need no marker.
     * captureMethod and exifData are preceded by an int, 0 for null and 1 for present, because
     * they are written as an enum name and as a run of entries prefixed by their count.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(photoFileName)
        parcel.writeByteArray(photoByteArray)
        extractor.writeToParcel(parcel, flags)
        parcel.writeString(extra)
        if (captureMethod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // createFromParcel restores the enum with valueOf, which throws if the written name
            // matches no CaptureMethod constant.
            parcel.writeString(captureMethod.name)
        }
        if (exifData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, a map with two entries is written as 1, 2, key1, value1, key2, value2.
            parcel.writeInt(exifData!!.size)
            for ((key, value) in exifData!!) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        parcel.writeString(mimeType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CapturedPhoto> =
            object : Parcelable.Creator<CapturedPhoto> {
                override fun createFromParcel(parcel: Parcel): CapturedPhoto {
                    // Reads in exactly the order writeToParcel wrote; the !! checks throw
                    // NullPointerException if the parcel held null for the name or the bytes.
                    val photoNameRestored: String = parcel.readString()!!
                    val photoByteArrayRestored: ByteArray = parcel.createByteArray()!!
                    val extractorRestored: Extractor = Extractor.CREATOR.createFromParcel(parcel)!!
                    val extraRestored: String? = parcel.readString()
                    var captureMethodRestored: CaptureMethod? = null
                    val captureMethodPresent: Int = parcel.readInt()
                    if (captureMethodPresent != 0) {
                        captureMethodRestored = CaptureMethod.valueOf(parcel.readString()!!)
                    }
                    // mutableMapOf keeps insertion order, so restored entries come back in the
                    // order they were written.
                    var exifDataRestored: MutableMap<String, String>? = null
                    val exifDataPresent = parcel.readInt()
                    if (exifDataPresent != 0) {
                        val dataSize = parcel.readInt()
                        exifDataRestored = mutableMapOf()
                        for (idx in 0 until dataSize) {
                            exifDataRestored[parcel.readString()!!] = parcel.readString()!!
                        }
                    }
                    val mimeTypeRestored: String? = parcel.readString()
                    return CapturedPhoto(
                        photoNameRestored,
                        photoByteArrayRestored,
                        extractorRestored,
                        extraRestored,
                        captureMethodRestored,
                        exifDataRestored,
                        mimeTypeRestored,
                    )
                }

                override fun newArray(size: Int): Array<CapturedPhoto?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
