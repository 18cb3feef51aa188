/*
 * Lists the constraints an output value can carry, with a snake_case JSON name per constant that
 * Moshi's built-in enum adapter uses; in a Parcel the Kotlin constant name is stored.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OutputConstraint : Parcelable {
    @Json(name = "formatted_date") FORMATTED_DATE,
    @Json(name = "sane_date") SANE_DATE,
    @Json(name = "past_date") PAST_DATE,
    @Json(name = "not_empty") NOT_EMPTY,
    @Json(name = "unknown") UNKNOWN;

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: PAST_DATE is written as "PAST_DATE", not "past_date", so valueOf in CREATOR finds
     * it again.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OutputConstraint> {
            override fun createFromParcel(parcel: Parcel): OutputConstraint {
                // valueOf throws IllegalArgumentException for a string that names no constant, and
                // !! throws if the parcel held null.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<OutputConstraint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
