package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Options for the shape of the display window.
 */
@JsonClass(generateAdapter = false)
enum class WindowStyle : Parcelable {
    /**
     * Represents a rectangular display window.
     */
    @Json(name = "rectangle") RECTANGLE,

    /**
     * Represents a round display window.
     */
    @Json(name = "circle") CIRCLE,

    /**
     * Represents an unrecognized window style.
     */
    @Json(name = "unknown") UNKNOWN;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name, which createFromParcel reads back with valueOf, so renaming a
        // constant breaks parcels written under the old name.
        parcel.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<WindowStyle> {
        override fun createFromParcel(parcel: Parcel): WindowStyle {
            // A null string throws at the !! and an unmatched name throws from valueOf.
            return WindowStyle.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<out WindowStyle?> {
            return arrayOfNulls(size)
        }
    }
}
