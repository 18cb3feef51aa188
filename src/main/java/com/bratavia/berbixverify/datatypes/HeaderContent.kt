/*
 * Describes one header slot: an optional badge, icon, text and logo. It is mapped to JSON through
 * HeaderContentJsonAdapter and written to Parcels field by field, with createFromParcel reading
 * back in exactly the write order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeaderContent (
    val badge: String?,
    val icon: Icon?,
    val text: String?,
    val logo: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel.writeString takes null directly, so only icon, written by its own writeToParcel,
     * needs a 0/1 presence flag first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(badge)
        if (icon == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            icon.writeToParcel(parcel, flags)
        }
        parcel.writeString(text)
        parcel.writeString(logo)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HeaderContent> {
            override fun createFromParcel(parcel: Parcel): HeaderContent {
                // This must mirror writeToParcel: badge string, icon flag then icon, text, and
                // logo. Any mismatch shifts every later read.
                return HeaderContent(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Icon.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<HeaderContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
