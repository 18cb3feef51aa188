/*
 * Holds the primary and title font names, each non-null and each with a default, and parcels them
 * as two strings in that order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Fonts(
    val primary: String = "Raleway",
    val title: String = "Literata"
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(primary)
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Fonts> {
            // The !! holds because writeToParcel only writes non-null strings, and the reads must
            // stay in the same primary-then-title order.
            override fun createFromParcel(source: Parcel): Fonts {
                return Fonts(
                    source.readString()!!,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Fonts?> {
                return arrayOfNulls(size)
            }
        }
    }
}
