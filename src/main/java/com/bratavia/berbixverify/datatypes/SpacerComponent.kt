/*
 * Spacer component with optional style and padding, read from JSON by a generated adapter and
 * parcelled as a flag-prefixed entry for each of the two.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpacerComponent(
    val style: SpacerStyle?,
        val padding: ComponentScreenPadding?
) : Component(BrataviaComponentType.SPACER), Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpacerComponent> {
            override fun createFromParcel(p: Parcel) = SpacerComponent(
                    if (p.readInt() == 0) null else SpacerStyle.CREATOR.createFromParcel(p),
                    if (p.readInt() == 0) null else ComponentScreenPadding.CREATOR.createFromParcel(p)
            )

            override fun newArray(size: Int): Array<SpacerComponent?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        // apply returns the non-null style, so the elvis writes 0 only when style is null; the
        // reader must see style before padding.
        style?.apply { p.writeInt(1); writeToParcel(p, flags) } ?: p.writeInt(0)
        padding?.apply { p.writeInt(1); writeToParcel(p, flags) } ?: p.writeInt(0)
    }
}
