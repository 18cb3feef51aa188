/*
 * Holds a capture size and frame rate, defaulting to 1920x1080 at 30, that is read from JSON
 * (frame rate under "frame_rate") and passed through Android Parcels as three ints.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoConfiguration(
        val width: Int = 1920,
        val height: Int = 1080,
        @Json(name = "frame_rate") val frameRate: Int = 30
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order width, height, frameRate must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(frameRate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoConfiguration> = object : Parcelable.Creator<VideoConfiguration> {

            // Named arguments are evaluated in the order written, so the reads run width, height,
            // frameRate as written.
            override fun createFromParcel(source: Parcel) = VideoConfiguration(
                    width = source.readInt(),
                    height = source.readInt(),
                    frameRate = source.readInt()
            )

            override fun newArray(size: Int): Array<VideoConfiguration?> = arrayOfNulls(size)
        }
    }
}
