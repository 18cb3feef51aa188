/*
 * Holds four optional colour values that are parsed from JSON through a BrataviaColor-qualified
 * adapter and passed between Android components as a Parcelable. Each field is parcelled as a
 * presence flag followed by its value, and the Parcel constructor reads them back in the same
 * order that writeToParcel writes them.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.adapters.BrataviaColor
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Colors(@BrataviaColor val primary: Int?,
                  @BrataviaColor val secondary: Int?,
                  @BrataviaColor val breadcrumb: Int?,
                  @BrataviaColor val link: Int?) : Parcelable {
    /**
     * Arguments are evaluated left to right, so each pair of reads takes the flag first and then
     * the value. A 0 flag consumes only one int, and a missing colour stays null.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        primary?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        secondary?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        breadcrumb?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        link?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Colors> {
        override fun createFromParcel(parcel: Parcel): Colors {
            return Colors(parcel)
        }

        override fun newArray(size: Int): Array<Colors?> {
            return arrayOfNulls(size)
        }
    }
}
