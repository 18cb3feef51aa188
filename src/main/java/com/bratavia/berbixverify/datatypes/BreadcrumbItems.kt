/*
 * Describes one breadcrumb entry with an optional counter, label and state, parcelled in the fixed
 * order counter, label, then a presence flag and the state.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BreadcrumbItems(
    val counter: String?,
    val label: String?,
    val state: BreadcrumbState?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeString accepts null and readString returns it as null, so the two strings
        // need no presence flag.
        parcel.writeString(counter)
        parcel.writeString(label)
        state?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<BreadcrumbItems> {
        override fun createFromParcel(parcel: Parcel): BreadcrumbItems {
            return BreadcrumbItems(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let {
                    BreadcrumbState.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<BreadcrumbItems?> {
            return arrayOfNulls(size)
        }
    }
}
