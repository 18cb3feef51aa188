/*
 * Holds the breadcrumb trail as a non-null list of items and parcels it as a count followed by
 * each item's fields written inline.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BreadcrumbComponent(val items: List<BreadcrumbItems>) :
    Component(BrataviaComponentType.BREADCRUMBS) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<BreadcrumbComponent> {
        override fun createFromParcel(parcel: Parcel): BreadcrumbComponent {
            return BreadcrumbComponent(
                MutableList(parcel.readInt()) { BreadcrumbItems.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<BreadcrumbComponent?> {
            return arrayOfNulls(size)
        }
    }
}
