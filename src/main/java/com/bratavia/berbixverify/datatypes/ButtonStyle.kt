/*
 * Names the button styles, maps them to JSON through their @Json names and parcels each one by its
 * constant name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Style of [ButtonComponent].
 */
@JsonClass(generateAdapter = false)
enum class ButtonStyle : Parcelable {
  @Json(name = "primary")
  PRIMARY,

  @Json(name = "secondary")
  SECONDARY,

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
    val CREATOR: Parcelable.Creator<ButtonStyle> = object : Parcelable.Creator<ButtonStyle> {
      override fun createFromParcel(parcel: Parcel): ButtonStyle {
        // The string read back is the constant name that writeToParcel stored, such as PRIMARY;
        // valueOf throws if it matches no constant, and a null string fails at !!.
        return valueOf(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<ButtonStyle?> {
        return arrayOfNulls(size)
      }
    }
  }
}
