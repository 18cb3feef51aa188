/*
 * Lists the text styles a TextComponent can carry, each tied to a lowercase JSON name through
 * @Json, and parcels a value as its Kotlin constant name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TextStyle : Parcelable {
    @Json(name = "title") TITLE,
    @Json(name = "paragraph") PARAGRAPH,
    @Json(name = "bold") BOLD,
    @Json(name = "subtle") SUBTLE,
    @Json(name = "contrast") CONTRAST,
    @Json(name = "minimal") MINIMAL,
    @Json(name = "unknown") UNKNOWN;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes name, for example SUBTLE rather than subtle, which createFromParcel feeds to
        // valueOf; renaming a constant breaks reading parcels written with the old name.
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TextStyle> {
        override fun createFromParcel(parcel: Parcel): TextStyle {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TextStyle?> {
            return arrayOfNulls(size)
        }
    }
}
