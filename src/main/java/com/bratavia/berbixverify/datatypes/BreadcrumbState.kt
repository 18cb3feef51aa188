/*
 * Lists the states a breadcrumb can be in, maps them to JSON strings through their @Json names and
 * parcels each one by its constant name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * State of a [BreadcrumbItems] entry.
 */
@JsonClass(generateAdapter = false)
enum class BreadcrumbState : Parcelable {
  @Json(name = "inactive")
  INACTVE,

  @Json(name = "active")
  ACTIVE,

  @Json(name = "done")
  DONE,

  @Json(name = "unknown")
  UNKNOWN;

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BreadcrumbState> = object : Parcelable.Creator<BreadcrumbState> {
      override fun createFromParcel(parcel: Parcel): BreadcrumbState {
        // Reads back the constant name that writeToParcel stored, for example INACTVE rather than
        // the JSON name inactive; a null string or an unmatched name throws.
        return valueOf(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<BreadcrumbState?> {
        return arrayOfNulls(size)
      }
    }
  }
}
