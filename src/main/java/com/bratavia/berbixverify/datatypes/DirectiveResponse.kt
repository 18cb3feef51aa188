/*
 * Holds a directive with its id and parent id, mapped from JSON with parent_id as the key, and
 * flattens the same values into a Parcel and back.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DirectiveResponse(
    val directive: Directive?,
    val id: Long?,
    @Json(name = "parent_id")
    val parentId: Long?) : Parcelable {
  override fun describeContents() = 0

  /**
   * Writes each field as a presence int, 0 for null or 1 followed by the value, in the fixed order
   * directive, id, parentId.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (directive == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      directive.writeToParcel(parcel, flags)
    }
    if (id == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(id)
    }
    if (parentId == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(parentId)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DirectiveResponse> = object : Parcelable.Creator<DirectiveResponse> {
      // Reads in the same order as the write, and a flag of 0 means no value follows, so a null id
      // writes only 0 and reads back as null.
      override fun createFromParcel(parcel: Parcel) = DirectiveResponse(
          if (parcel.readInt() == 0) null else Directive.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) null else parcel.readLong(),
          if (parcel.readInt() == 0) null else parcel.readLong())

      override fun newArray(size: Int) = arrayOfNulls<DirectiveResponse>(size)
    }
  }
}
