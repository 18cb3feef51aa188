/*
 * Names the kinds of value an output holds. Each has a JSON name kept both in @Json and in
 * jsonName, and passes through a Parcel as its Kotlin constant name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OutputType(val jsonName: String) : Parcelable {
    @Json(name = "string") STRING(jsonName = "string"),
    @Json(name = "image") IMAGE(jsonName = "image"),
    @Json(name = "string[]") STRING_ARRAY(jsonName = "string[]"),
    @Json(name = "unknown") UNKNOWN(jsonName = "unknown");


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes STRING_ARRAY as "STRING_ARRAY"; CREATOR's valueOf needs exactly that spelling back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OutputType> {
            override fun createFromParcel(parcel: Parcel): OutputType {
                // Throws if the string is null or matches no constant.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<OutputType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
