/*
 * Carries settings for an extractor, such as format, pixel count, source, type and transform
 * names, and copies them into a Parcel and back in one fixed field order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Extractor(
    val format: String?,
    val local: Boolean?,
    val name: String?,
    val pixels: Long,
    val source: String?,
    val type: ExtractorType?,
    val transforms: List<String>?) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(format)
    // The nullable Boolean takes two ints, a presence flag and then 1 or 0, so null, false and
    // true stay distinct.
    if (local == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(if (local) 1 else 0)
    }
    parcel.writeString(name)
    // pixels is non-null, so it is written bare with no presence flag.
    parcel.writeLong(pixels)
    parcel.writeString(source)
    if (type == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      type.writeToParcel(parcel, flags)
    }
    // writeStringList and createStringArrayList form a pair, and a null list comes back through
    // them as null.
    parcel.writeStringList(transforms)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Extractor> = object : Parcelable.Creator<Extractor> {
      override fun createFromParcel(parcel: Parcel) = Extractor(
          parcel.readString(),
          if (parcel.readInt() == 0) null else parcel.readInt() != 0,
          parcel.readString(),
          parcel.readLong(),
          parcel.readString(),
          if (parcel.readInt() == 0) null else ExtractorType.CREATOR.createFromParcel(parcel),
          parcel.createStringArrayList())

      override fun newArray(size: Int) = arrayOfNulls<Extractor>(size)
    }
  }
}
