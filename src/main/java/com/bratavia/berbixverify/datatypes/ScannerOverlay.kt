/*
 * Scanner-type overlay holding one nullable string, built from JSON by a generated adapter and
 * carried across Android components as a Parcelable.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScannerOverlay(
        val dummy: String?
) : Overlay(OverlayType.SCANNER), Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScannerOverlay> {
            override fun createFromParcel(p: Parcel) = ScannerOverlay(p.readString())
            override fun newArray(size: Int): Array<ScannerOverlay?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The only parcel content; createFromParcel reads this one string back, null included.
        dest.writeString(dummy)
    }
}
