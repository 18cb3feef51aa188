/*
 * Holds a button component with a name, value, optional icon, label and action target, tagged as
 * ICON_BUTTON, built from JSON by a generated Moshi adapter and passed between Android components
 * as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, because a parcel carries no field names.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.adapters.BrataviaAction
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconButtonComponent(
        val name: String?,
        val value: String?,
        val icon: Icon?,
        val label: String?,
        @BrataviaAction val target: Action?
) : Component(BrataviaComponentType.ICON_BUTTON) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        // A 0/1 flag comes before the icon so the reader knows whether an Icon follows;
        // writeString handles a null string by itself.
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            icon.writeToParcel(parcel, flags)
        }
        parcel.writeString(label)
        // writeParcelable records the target's class along with its data, which is why the reader
        // passes a class loader.
        parcel.writeParcelable(target, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IconButtonComponent> {
            override fun createFromParcel(parcel: Parcel): IconButtonComponent {
                return IconButtonComponent(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Icon.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readParcelable(IconButtonComponent::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<IconButtonComponent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
