/*
 * Parcels a face overlay whose only payload is an optional direction. writeToParcel puts an int
 * presence flag before the direction's own fields. CREATOR reads that flag first and calls
 * OverlayFaceDirection.CREATOR only when it is nonzero, so both sides must keep this order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FaceOverlay(val direction: OverlayFaceDirection?) : Overlay(OverlayType.FACE) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading flag marks whether a direction follows
        if (direction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            direction.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FaceOverlay> {
            override fun createFromParcel(parcel: Parcel): FaceOverlay {
                // Any nonzero flag is taken as present, and only 0 yields a null direction.
                return FaceOverlay(
                    if (parcel.readInt() == 0) null
                    else OverlayFaceDirection.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<FaceOverlay?> {
                return arrayOfNulls(size)
            }
        }
    }
}
