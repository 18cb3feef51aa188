/*
 * A screen with optional name, type, header, footer and padding plus a list of components, read
 * from JSON through a generated adapter and moved between Android components as a Parcelable. The
 * parcel holds the two strings, then a component count followed by each component, then each
 * optional part as a 0 or 1 flag followed, on 1, by that part's own parcel data. createFromParcel
 * reads in exactly that order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Screen(
    val name: String?,
    val type: String?,
    val components: List<Component>,
    val header: Header?,
    val footer: Footer?,
        val padding: ComponentScreenPadding?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Screen> {
            override fun createFromParcel(p: Parcel): Screen {
                val name = p.readString()
                val type = p.readString()
                val count = p.readInt()
                // Each element is read with Screen's class loader, which is used to find the
                // concrete component class that writeParcelable recorded.
                val components = ArrayList<Component?>(count).also { list -> repeat(count) { list.add(p.readParcelable<Component>(Screen::class.java.classLoader)) } }
                val header = if (p.readInt() == 0) null else Header.CREATOR.createFromParcel(p)
                val footer = if (p.readInt() == 0) null else Footer.CREATOR.createFromParcel(p)
                val padding = if (p.readInt() == 0) null else ComponentScreenPadding.CREATOR.createFromParcel(p)
                return Screen(name, type, components as List<Component>, header, footer, padding)
            }

            override fun newArray(size: Int): Array<Screen?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int): Unit = dest.run {
        writeString(name)
        writeString(type)
        writeInt(components.size)
        components.forEach { writeParcelable(it, flags) }
        header?.apply { dest.writeInt(1); writeToParcel(dest, flags) } ?: writeInt(0)
        footer?.apply { dest.writeInt(1); writeToParcel(dest, flags) } ?: writeInt(0)
        padding?.apply { dest.writeInt(1); writeToParcel(dest, flags) } ?: writeInt(0)
    }
}
