/*
 * Holds an image overlay with one nullable source string, parcelled as that single string and read
 * back by CREATOR with readString.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageOverlay(
    val source: String?) : Overlay(OverlayType.IMAGE) {

    /**
     * writeString accepts null, so no presence flag is written before source.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageOverlay> = object : Parcelable.Creator<ImageOverlay> {

            override fun createFromParcel(parcel: Parcel):
                ImageOverlay = ImageOverlay(source = parcel.readString())

            override fun newArray(size: Int): Array<ImageOverlay?> = arrayOfNulls(size)
        }
    }

}
