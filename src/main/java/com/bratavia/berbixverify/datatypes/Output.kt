/*
 * An output entry with a required type and an optional, mutable name, readable from JSON and
 * sendable through a Parcel. writeToParcel writes the type and then the name, and CREATOR reads
 * them back in that same order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Output(val type: OutputType, name: String? = null) : Parcelable {
    @Json(name = "name")
    open var name: String? = name

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The type goes in as its constant name; name may be null, since writeString and readString
     * both carry null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.type.writeToParcel(dest, flags)
        dest.writeString(name)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Output> {
            override fun createFromParcel(parcel: Parcel): Output {
                return Output(
                    OutputType.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )
            }
            override fun newArray(size: Int): Array<Output?> {
                return arrayOfNulls(size)
            }
        }
    }
}
