/*
 * Holds three optional integer resolutions that Moshi reads from JSON and that travel between
 * Android components as a Parcelable, so writing and reading the parcel must follow one field
 * order.
 */
package com.bratavia.berbixverify.datatypes.responses

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrataviaResolutions (
    val scaled: Int?,
    val barcode: Int?,
    val file: Int?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field becomes a 0 flag when null, or a 1 flag followed by its value; scaled=5,
     * barcode=null, file=7 writes 1, 5, 0, 1, 7.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (scaled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(scaled)
        }

        if(barcode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(barcode)
        }

        if(file == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(file)
        }
    }

    companion object CREATOR : Parcelable.Creator<BrataviaResolutions>
    {
        override fun createFromParcel(parcel: Parcel): BrataviaResolutions {
            // Arguments evaluate left to right, so each block reads one flag and, unless that flag
            // is 0, the next int as the value.
            return BrataviaResolutions(parcel.run {if(readInt() == 0) null else readInt()},
                                     parcel.run {if(readInt() == 0) null else readInt()},
                                     parcel.run {if(readInt() == 0) null else readInt()})
        }

        override fun newArray(size: Int): Array<BrataviaResolutions?> {
            return arrayOfNulls(size)
        }

    }

}
