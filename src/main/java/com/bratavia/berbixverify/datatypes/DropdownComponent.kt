/*
 * Describes a dropdown component with its items, a multi flag that defaults to false, and a label,
 * and flattens it into a Parcel by hand.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class DropdownComponent(
    val name: String?,
    val items: List<DropdownItem>,
    val multi: Boolean = false,
    val label: String?) : Component(BrataviaComponentType.DROPDOWN), Parcelable {
  /**
   * Writes name, item count, each item, multi as 1 or 0, then label, and the count tells CREATOR
   * how many items to read; for example, three items write 3 and then three item records.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
    dest.writeInt(items.size)
    for (item in items) {
      item.writeToParcel(dest, flags)
    }
    dest.writeInt(if (multi) 1 else 0)
    dest.writeString(label)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DropdownComponent> = object : Parcelable.Creator<DropdownComponent> {
      override fun createFromParcel(source: Parcel): DropdownComponent {
        return DropdownComponent(
            source.readString(),
            run {
              // Reads the count written before the items and presizes the list to it.
              val n = source.readInt()
              val list = ArrayList<DropdownItem>(n)
              for (i in 0 until n) {
                list.add(DropdownItem.CREATOR.createFromParcel(source))
              }
              list
            },
            source.readInt() != 0,
            source.readString())
      }

      override fun newArray(size: Int): Array<DropdownComponent?> {
        return arrayOfNulls(size)
      }
    }
  }
}
