/*
 * Names which way the camera faces, maps each value to JSON through its @Json name and parcels it
 * by its constant name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class CameraDirection : Parcelable {
  @Json(name = "environment")
  ENVIRONMENT,

  @Json(name = "user")
  USER,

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
    val CREATOR: Parcelable.Creator<CameraDirection> = object : Parcelable.Creator<CameraDirection> {
      override fun createFromParcel(parcel: Parcel): CameraDirection {
        // Reverses writeToParcel by looking up the stored name, such as USER; an unknown name or a
        // null string throws instead of falling back to UNKNOWN.
        return valueOf(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<CameraDirection?> {
        return arrayOfNulls(size)
      }
    }
  }
}
