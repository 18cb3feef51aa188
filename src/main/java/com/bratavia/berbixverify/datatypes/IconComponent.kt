/*
 * Holds an icon component with an optional icon, size and color, tagged as ICON, read from JSON by
 * a generated Moshi adapter and passable as a Parcelable. Each field is written as a 0/1 presence
 * flag, followed by its data only when present, and createFromParcel reads them back in the same
 * order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.adapters.BrataviaColor
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconComponent(
        val icon: Icon?,
        val size: IconSize?,
        @BrataviaColor val color: Int?
) : Component(BrataviaComponentType.ICON) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            icon.writeToParcel(parcel, flags)
        }
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            size.writeToParcel(parcel, flags)
        }
        // Example: a null color writes only 0, while a color of 255 writes 1 and then 255; the
        // reader's != 0 test is the same check as the == 0 tests, inverted.
        if (color == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(color)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IconComponent> {
            override fun createFromParcel(parcel: Parcel): IconComponent {
                return IconComponent(
                    if (parcel.readInt() == 0) null else Icon.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else IconSize.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<IconComponent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
