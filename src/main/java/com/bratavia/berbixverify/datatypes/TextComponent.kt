/*
 * Holds one text element (optional style, text and alignment) that Moshi builds from JSON and
 * Android can pass as a Parcel, with writeToParcel and createFromParcel keeping one field order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextComponent(
    val style: TextStyle?,
    val text: String?,
    val alignment: Alignment?,
) : Component(BrataviaComponentType.TEXT) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable nested value is preceded by an int flag, 0 for absent and 1 for present;
        // for example a null style, text "Hi" and a set alignment write 0, "Hi", 1, then the
        // alignment's own data.
        if (style == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            style.writeToParcel(parcel, flags)
        }

        parcel.writeString(text)

        if (alignment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            alignment.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TextComponent> {
        override fun createFromParcel(parcel: Parcel): TextComponent {
            return TextComponent(
                if (parcel.readInt() == 0) null else TextStyle.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Alignment.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TextComponent?> {
            return arrayOfNulls(size)
        }
    }
}
