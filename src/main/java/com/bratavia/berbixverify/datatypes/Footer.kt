/*
 * Holds four optional footer strings and parcels them in the fixed order center, left, right,
 * footnote.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Footer(
    val center: String?,
    val left: String?,
    val right: String?,
    val footnote: String?
) : Parcelable {
    /**
     * Each field may be null; writeString accepts null and readString returns it, so no presence
     * flags are needed.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(center)
        dest.writeString(left)
        dest.writeString(right)
        dest.writeString(footnote)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Footer> {
            // Reads must follow the write order exactly because the fields are positional, and
            // reordering either side swaps values between fields.
            override fun createFromParcel(source: Parcel): Footer {
                return Footer(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<Footer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
