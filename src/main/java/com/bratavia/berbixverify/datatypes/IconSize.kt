/*
 * Lists the icon sizes a component can request, each tied to a dimension resource, with @Json
 * names giving the JSON strings. No adapter is generated, so Moshi's built-in enum adapter handles
 * it, and parcels carry only the constant's name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DimenRes
import com.bratavia.berbixverify.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class IconSize (@DimenRes val iconsize: Int) : Parcelable {
    @Json(name = "extra_small") EXTRA_SMALL(R.dimen.icon_size_extra_small),
    @Json(name = "small") SMALL(R.dimen.icon_size_small),
    @Json(name = "medium") MEDIUM(R.dimen.icon_size_medium),
    @Json(name = "large") LARGE(R.dimen.icon_size_large),
    @Json(name = "ridiculously_large") RICULOUSLY_LARGE(R.dimen.icon_size_rediculously_large),
    /**
     * UNKNOWN uses the medium dimension, so it resolves to the same size as MEDIUM.
     */
    @Json(name = "unknown") UNKNOWN(R.dimen.icon_size_medium);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the Kotlin constant name, such as "EXTRA_SMALL", not the JSON name.
        // createFromParcel passes it to valueOf, so renaming a constant changes which names can be
        // read back.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IconSize> {
            override fun createFromParcel(parcel: Parcel): IconSize {
                return IconSize.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<IconSize?> {
                return arrayOfNulls(size)
            }
        }
    }
}
