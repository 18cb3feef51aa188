/*
 * Bundles a theme name, fonts and optional colors, and copies them into a Parcel in the order
 * name, fonts, colors, which createFromParcel reads back in that same order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class V1Theme(
    val name: String?,
    val fonts: Fonts = Fonts(),
    val colors: Colors?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Fonts is never null, defaulting to Fonts() when the constructor omits it, so it is
        // written with no presence flag; colors, being nullable, gets a 0/1 flag first.
        fonts.writeToParcel(parcel, flags)
        if (colors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            colors.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<V1Theme> {
        override fun createFromParcel(parcel: Parcel): V1Theme {
            return V1Theme(
                parcel.readString(),
                Fonts.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Colors.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<V1Theme?> {
            return arrayOfNulls(size)
        }
    }
}
