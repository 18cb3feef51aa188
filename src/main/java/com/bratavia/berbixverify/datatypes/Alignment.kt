/*
 * Names the horizontal alignments, mapped to lowercase JSON strings through @Json, and parcels
 * each one as its constant name rather than its JSON string.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Alignment : Parcelable {
    @Json(name = "center")
    CENTER,
    @Json(name = "left")
    LEFT,
    @Json(name = "right")
    RIGHT,
    @Json(name = "unknown")
    UNKNOWN;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The written name must match a constant exactly, since createFromParcel resolves it with
        // valueOf.
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Alignment> {
        override fun createFromParcel(parcel: Parcel): Alignment {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Alignment?> {
            return arrayOfNulls(size)
        }
    }
}
