/*
 * Holds an image component with an optional fallback source, an optional maximum height and an
 * optional main source, read from JSON by a Moshi adapter and passed between Android components as
 * a Parcelable. Each nullable field goes into the parcel as a presence int followed by its value,
 * and CREATOR reads the same sequence back in the same order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.adapters.BrataviaImageSource
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageComponent(
    @param:BrataviaImageSource val fallback: ImageSource?,
    @param:Json(name = "max_height") val maxHeight: Int?,
    @param:BrataviaImageSource val source: ImageSource?) : Component(BrataviaComponentType.IMAGE) {

    /**
     * Example: fallback null, maxHeight 480 and source null write the ints 0, 1, 480, 0. Any
     * change to this order must be matched in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (fallback == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fallback.writeToParcel(parcel, flags)
        }
        if (maxHeight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxHeight)
        }
        if (source == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            source.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageComponent> = object : Parcelable.Creator<ImageComponent> {
            // Named arguments are evaluated in the order they are written, so these three must
            // stay in the same order as the writes in writeToParcel.
            override fun createFromParcel(parcel: Parcel): ImageComponent = ImageComponent(
                fallback = if (parcel.readInt() == 0) {
                    null
                } else {
                    ImageSource.CREATOR.createFromParcel(parcel)
                },
                maxHeight = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                source = if (parcel.readInt() == 0) {
                    null
                } else {
                    ImageSource.CREATOR.createFromParcel(parcel)
                })

            override fun newArray(size: Int): Array<ImageComponent?> = arrayOfNulls(size)
        }
    }

}
