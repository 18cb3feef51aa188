/*
 * Describes a text input field (name, label, input type, placeholder and optional style) read from
 * JSON, where the input type arrives under the key input_type, and parceled field by field.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextFieldComponent(
    val name: String?,
    val label: String?,
    @Json(name = "input_type") val inputType: String?,
    val placeholder: String?,
    val style: TextFieldStyle?
) : Component(BrataviaComponentType.TEXT_FIELD) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The four strings go first in declaration order, matching the four readString calls in
        // createFromParcel; writeString accepts null, so these need no presence flag.
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(inputType)
        parcel.writeString(placeholder)
        // Only the style carries a 0/1 flag ahead of its data, read back by the readInt check in
        // createFromParcel.
        if (style == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            style.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TextFieldComponent> {
        override fun createFromParcel(parcel: Parcel): TextFieldComponent {
            return TextFieldComponent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else TextFieldStyle.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TextFieldComponent?> {
            return arrayOfNulls(size)
        }
    }
}
