/*
 * Scan modes mapped to lowercase JSON names by Moshi's enum handling and parcelled by their
 * constant name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ScanMode : Parcelable {
  @Json(name = "both")
  BOTH,

  @Json(name = "continous_only")
  CONTINOUS_ONLY,

  @Json(name = "single_only")
  SINGLE_ONLY,

  @Json(name = "unknown")
  UNKNOWN;

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Writes the Kotlin constant name, not the JSON name, because valueOf on read accepts only
   * constant names; a null or unmatched string there throws.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ScanMode> {
      override fun createFromParcel(parcel: Parcel): ScanMode {
        return ScanMode.valueOf(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<ScanMode?> {
        return arrayOfNulls(size)
      }
    }
  }
}
