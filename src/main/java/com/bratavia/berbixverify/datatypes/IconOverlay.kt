/*
 * Holds an overlay with one optional icon, tagged as ICON, built from JSON by a generated Moshi
 * adapter and sent through parcels.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconOverlay(
        val icon: Icon?
) : Overlay(OverlayType.ICON) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 flag means no icon follows; createFromParcel checks this flag before it reads an
        // Icon.
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            icon.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IconOverlay> {
            override fun createFromParcel(parcel: Parcel): IconOverlay {
                return IconOverlay(if (parcel.readInt() == 0) null else Icon.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<IconOverlay?> {
                return arrayOfNulls(size)
            }
        }
    }
}
