/*
 * Lists the padding levels a component screen can use, each mapped from a lowercase JSON string to
 * a size in dp.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ComponentScreenPadding(val dpValue: Float) : Parcelable {
    @Json(name = "low") LOW(8f),
    @Json(name = "medium") MEDIUM(16f),
    @Json(name = "high") HIGH(32f),
    @Json(name = "unknown") UNKNOWN(8f);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ComponentScreenPadding> {
        override fun createFromParcel(parcel: Parcel): ComponentScreenPadding {
            // The constant's name is the whole parcel form, so the writer and reader must share
            // the same constant names. A null string fails at the !! operator.
            return ComponentScreenPadding.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ComponentScreenPadding?> {
            return arrayOfNulls(size)
        }
    }
}
