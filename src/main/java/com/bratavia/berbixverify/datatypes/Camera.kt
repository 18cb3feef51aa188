/*
 * Describes a camera by its facing direction and video settings, which can be read from JSON and
 * passed as a Parcelable.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When video_configuration is absent from the JSON, the constructor default VideoConfiguration()
 * is used, so the property always holds a value.
 */
@JsonClass(generateAdapter = true)
data class Camera(val direction: CameraDirection?,
                  @Json(name = "video_configuration") val videoConfiguration: VideoConfiguration = VideoConfiguration()) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (direction == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      direction.writeToParcel(parcel, flags)
    }
    // videoConfiguration cannot be null, so it is written with no presence flag, unlike direction;
    // createFromParcel reads the two in the same order.
    videoConfiguration.writeToParcel(parcel, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Camera> = object : Parcelable.Creator<Camera> {
      override fun createFromParcel(parcel: Parcel): Camera {
        return Camera(
            if (parcel.readInt() == 0) null else CameraDirection.CREATOR.createFromParcel(parcel),
            VideoConfiguration.CREATOR.createFromParcel(parcel)
        )
      }

      override fun newArray(size: Int): Array<Camera?> {
        return arrayOfNulls(size)
      }
    }
  }
}
