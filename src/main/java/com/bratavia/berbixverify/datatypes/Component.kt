/*
 * Models a screen component identified only by its BrataviaComponentType, which is read from JSON
 * under the key type and passed through a Parcel.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Component(@property:Json(name = "type") val type: BrataviaComponentType) : Parcelable {
    /**
     * Only the type is parcelled. It is read through BrataviaComponentType's own creator, matching
     * the type.writeToParcel call below.
     */
    constructor(parcel: Parcel) : this(
            BrataviaComponentType.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Delegating to the type leaves the parcel layout under the control of
        // BrataviaComponentType.
        type.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Component> {
        /**
         * This always builds a base Component, because the parcel stores only the type.
         */
        override fun createFromParcel(parcel: Parcel): Component {
            return Component(parcel)
        }

        override fun newArray(size: Int): Array<Component?> {
            return arrayOfNulls(size)
        }
    }
}
