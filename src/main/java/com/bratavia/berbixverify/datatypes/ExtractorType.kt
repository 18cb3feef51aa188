/*
 * Lists the extractor kinds, mapped to lowercase JSON names, and parcels each kind by its constant
 * name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ExtractorType : Parcelable {
  @Json(name = "full")
  FULL,
  @Json(name = "overlay")
  OVERLAY,
  @Json(name = "scanner")
  SCANNER,
  @Json(name = "unknown")
  UNKNOWN;

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ExtractorType> = object : Parcelable.Creator<ExtractorType> {
      // valueOf matches the constant name as written, for example OVERLAY rather than the JSON
      // name overlay, and it throws on a name it does not know.
      override fun createFromParcel(parcel: Parcel) = ExtractorType.valueOf(parcel.readString()!!)

      override fun newArray(size: Int) = arrayOfNulls<ExtractorType>(size)
    }
  }
}
