package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * An overlay drawn in the capture window. The subclasses carry their own fields; the base, used
 * for unknown overlay types, carries only its type.
 */
open class Overlay(val type: OverlayType) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        type.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Overlay> {
            override fun createFromParcel(parcel: Parcel): Overlay {
                return Overlay(OverlayType.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Overlay?> {
                return arrayOfNulls(size)
            }
        }
    }
}
