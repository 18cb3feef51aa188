/*
 * A label and value pair for a dropdown, both nullable, passed through a Parcel as two strings.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DropdownItem(
    val label: String?,
    val value: String?) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(label)
    dest.writeString(value)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DropdownItem> = object : Parcelable.Creator<DropdownItem> {
      override fun createFromParcel(source: Parcel): DropdownItem {
        // Reads label then value to match the order in writeToParcel, since Parcel fields carry no
        // names.
        return DropdownItem(
            source.readString(),
            source.readString())
      }

      override fun newArray(size: Int): Array<DropdownItem?> {
        return arrayOfNulls(size)
      }
    }
  }
}
