/*
 * Scan types with lowercase JSON names, parcelled as their constant name and restored through
 * valueOf.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ScanType : Parcelable {
  @Json(name = "noop")
  NOOP,

  @Json(name = "document")
  DOCUMENT,

  /**
   * The JSON name pdf417 differs from the constant PDF_417, so parcels carry "PDF_417" while JSON
   * carries "pdf417", and the two forms are not interchangeable.
   */
  @Json(name = "pdf417")
  PDF_417,

  @Json(name = "face")
  FACE,

  @Json(name = "unknown")
  UNKNOWN;

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ScanType> {
      override fun createFromParcel(parcel: Parcel): ScanType {
        return ScanType.valueOf(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<ScanType?> {
        return arrayOfNulls(size)
      }
    }
  }
}
