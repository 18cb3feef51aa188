/*
 * Names the alert styles, mapped to lowercase JSON strings through @Json, and parcels each style
 * as its constant name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AlertStyle : Parcelable {
    @Json(name = "success")
    SUCCESS,
    @Json(name = "danger")
    DANGER,
    @Json(name = "unknown")
    UNKNOWN;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<AlertStyle> {
        override fun createFromParcel(parcel: Parcel): AlertStyle {
            // valueOf throws IllegalArgumentException for a name that is not a constant, and the
            // !! throws when the parcel holds a null string.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AlertStyle?> {
            return arrayOfNulls(size)
        }
    }
}
