/*
 * Holds an alert built from optional child components, a style and an alignment, tagged with the
 * ALERT component type, and moves it through a Parcel. Each nullable field is written as a 1 or 0
 * presence flag, followed by its data only when the flag is 1. createFromParcel reads the same
 * fields in the same order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AlertComponent(
    val components: List<Component>?,
    val style: AlertStyle?,
    val alignment: Alignment?
) : Component(BrataviaComponentType.ALERT) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The elvis branch runs only when components is null, since the let block yields Unit. For
        // two children, a null style and LEFT alignment, the parcel holds 1, 2, both children, 0,
        // 1, then LEFT.
        components?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { parcel.writeParcelable(it, flags) }
        } ?: parcel.writeInt(0)

        style?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        alignment?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<AlertComponent> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): AlertComponent {
            return AlertComponent(
                parcel.readInt().takeIf { it != 0 }?.let {
                    MutableList<Component?>(parcel.readInt()) {
                        parcel.readParcelable(AlertComponent::class.java.classLoader)
                    } as List<Component>
                },
                parcel.readInt().takeIf { it != 0 }?.let {
                    AlertStyle.CREATOR.createFromParcel(parcel)
                },
                parcel.readInt().takeIf { it != 0 }?.let {
                    Alignment.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<AlertComponent?> {
            return arrayOfNulls(size)
        }
    }
}
