/*
 * Lists spacer styles, which map to lowercase JSON strings through the Json annotations, and makes
 * them Parcelable by writing the constant's Kotlin name and looking it up again on read.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
public enum class SpacerStyle : Parcelable {
  @Json(name = "plain") PLAIN,
  @Json(name = "hidden") HIDDEN,
  @Json(name = "unknown") UNKNOWN;

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The parcel holds the constant name, such as "HIDDEN", not the JSON name, so renaming a
    // constant breaks reading parcels written before the rename.
    parcel.writeString(name)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<SpacerStyle> = object : Parcelable.Creator<SpacerStyle> {
      override fun createFromParcel(parcel: Parcel): SpacerStyle {
        // valueOf throws for a name that matches no constant, and !! throws if the string read is
        // null.
        return SpacerStyle.valueOf(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<SpacerStyle?> {
        return arrayOfNulls(size)
      }
    }
  }
}
