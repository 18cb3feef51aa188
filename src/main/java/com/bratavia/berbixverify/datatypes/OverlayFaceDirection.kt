/*
 * Enumerates the face directions direct, left, right and unknown, mapped to lowercase JSON names
 * by @Json, and passes through a Parcel as the constant name, read back with valueOf.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OverlayFaceDirection : Parcelable {
    @Json(name = "direct") DIRECT,
    @Json(name = "left") LEFT,
    @Json(name = "right") RIGHT,
    @Json(name = "unknown") UNKNOWN;

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: LEFT is parcelled as "LEFT", so writer and reader must share the same constant
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OverlayFaceDirection> {
            override fun createFromParcel(parcel: Parcel): OverlayFaceDirection {
                // Throws if the string is null or matches no constant.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<OverlayFaceDirection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
