/*
 * Holds the three optional header slots, each a HeaderContent, and carries them both as JSON
 * through HeaderJsonAdapter and across Android Parcels. writeToParcel and CREATOR.createFromParcel
 * must handle the slots in the same fixed order: center, then left, then right.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Header (
    val center: HeaderContent?,
    val left: HeaderContent?,
    val right: HeaderContent?
): Parcelable {
    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable part is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (center == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            center.writeToParcel(parcel, flags)
        }
        if (left == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            left.writeToParcel(parcel, flags)
        }
        if (right == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            right.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Header> {
            override fun createFromParcel(parcel: Parcel): Header {
                // The arguments are evaluated in order, so each readInt consumes the flag for
                // center, then left, then right, matching the write order. For example, if center
                // is null and left is present, the stream holds 0, then 1 followed by left's
                // fields. Reordering either side would misread every later slot.
                return Header(
                    if (parcel.readInt() == 0) null else HeaderContent.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else HeaderContent.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else HeaderContent.CREATOR.createFromParcel(parcel)
                )
            }

            // Used by Parcel when reading arrays; the slots are filled in afterwards.
            override fun newArray(size: Int): Array<Header?> {
                return arrayOfNulls(size)
            }
        }
    }
}
