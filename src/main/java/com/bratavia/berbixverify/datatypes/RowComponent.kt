/*
 * Row component that groups child components with an optional style; a parcel holds the child
 * count, then each child as a Parcelable, then the style, and the creator reads them back in that
 * same order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RowComponent(
    val components: List<Component>,
    val style: String?
) : Component(BrataviaComponentType.ROW) {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(components.size)
    components.forEach { component ->
      out.writeParcelable(component, flags)
    }
    out.writeString(style)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RowComponent> =
        object : Parcelable.Creator<RowComponent> {
          override fun createFromParcel(parcel: Parcel): RowComponent {
            // The count written first bounds the loop; for two children the parcel holds 2, two
            // parcelables and then the style string, while an empty row writes 0 and reads no
            // children.
            val componentsSize = parcel.readInt()
            val componentsArray = ArrayList<Component?>(componentsSize)
            for (i in 0 until componentsSize) {
              componentsArray.add(
                  parcel.readParcelable(
                  RowComponent::class.java.classLoader
                  )
              )
            }
            @Suppress("UNCHECKED_CAST")
            return RowComponent(
                componentsArray as List<Component>,
                parcel.readString()
            )
          }

          override fun newArray(size: Int): Array<RowComponent?> {
            return arrayOfNulls(size)
          }
        }
  }
}
