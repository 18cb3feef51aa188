/*
 * Describes a window by an optional overlay list, aspect ratio and style, and parcels each
 * nullable field behind an int flag: 0 for null, 1 when a value follows. The creator reads each
 * flag first and reads the value only when the flag is non-zero, so reads and writes must stay in
 * the same order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Window(
        val overlays: List<Overlay>?,
        val ratio: Float?,
        val style: WindowStyle?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An empty list writes 1 then 0 and reads back as an empty list, distinct from null.
        overlays.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                // writeParcelable records each overlay's class so readParcelable can rebuild it.
                it.forEach { dest.writeParcelable(it, flags) }
            }
        }
        ratio.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // For example, ratio 1.5 with the other fields null writes 0, 1, 1.5f, 0.
                dest.writeFloat(it)
            }
        }
        style.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // Style is written inline without its class name, so it is read back only through
                // WindowStyle.CREATOR.
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Window> = object : Parcelable.Creator<Window> {

            override fun createFromParcel(source: Parcel) = Window(
                    overlays = source.takeIf { it.readInt() != 0 }?.let { parcel ->
                        val size = parcel.readInt()
                        (0 until size)
                                .map { parcel.readParcelable<Overlay>(Window::class.java.classLoader) }
                                .toMutableList() as List<Overlay>
                    },
                    ratio = source.takeIf { it.readInt() != 0 }?.readFloat(),
                    style = source.takeIf { it.readInt() != 0 }?.let { style -> WindowStyle.CREATOR.createFromParcel(style) }
            )

            override fun newArray(size: Int): Array<Window?> = arrayOfNulls(size)
        }
    }
}
