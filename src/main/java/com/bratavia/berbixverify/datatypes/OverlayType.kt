/*
 * Enumerates overlay kinds image, icon, face, scanner and unknown, mapped to lowercase JSON names
 * by @Json and passed through a Parcel as the constant name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OverlayType : Parcelable {
    @Json(name = "image") IMAGE,
    @Json(name = "icon") ICON,
    @Json(name = "face") FACE,
    @Json(name = "scanner") SCANNER,
    @Json(name = "unknown") UNKNOWN;

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: SCANNER is written as "SCANNER" and createFromParcel turns it back with valueOf.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OverlayType> {
            override fun createFromParcel(parcel: Parcel): OverlayType {
                // A null or unmatched string throws here instead of mapping to UNKNOWN.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<OverlayType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
