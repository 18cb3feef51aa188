/*
 * Lists the text field styles, each tied to a lowercase JSON name through @Json, and parcels a
 * value as its constant name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TextFieldStyle : Parcelable {
    @Json(name = "normal") NORMAL,
    @Json(name = "highlight") HIGHLIGHT,
    @Json(name = "unknown") UNKNOWN;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TextFieldStyle> {
        override fun createFromParcel(parcel: Parcel): TextFieldStyle {
            // The parcel holds the Kotlin constant name such as HIGHLIGHT, not the JSON name
            // highlight; a null or unrecognized string throws here.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TextFieldStyle?> {
            return arrayOfNulls(size)
        }
    }
}
