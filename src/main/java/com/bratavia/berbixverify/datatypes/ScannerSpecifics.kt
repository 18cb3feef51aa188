/*
 * Optional aspect ratio, read from the aspect_ratio JSON key and parcelled as a presence flag
 * followed by the float when present.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScannerSpecifics(
        @Json(name = "aspect_ratio")
        val ratio: Float?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScannerSpecifics> {
            override fun createFromParcel(p: Parcel) =
                    ScannerSpecifics(if (p.readInt() == 0) null else p.readFloat())

            override fun newArray(size: Int): Array<ScannerSpecifics?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    /**
     * A ratio of 1.5 is written as int 1 then float 1.5, and a null as int 0 alone, which is the
     * order createFromParcel reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = if (ratio == null) {
        dest.writeInt(0)
    } else {
        dest.writeInt(1)
        dest.writeFloat(ratio)
    }
}
