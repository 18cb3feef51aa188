/*
 * Carries an optional resource string as a fetch action and round-trips it through a Parcel as a
 * single string, which the CREATOR reads back, null included.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable

data class FetchAction(
    val resource: String?
) : Action(ActionType.FETCH), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(resource)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FetchAction> {
            override fun createFromParcel(parcel: Parcel): FetchAction {
                return FetchAction(parcel.readString())
            }

            override fun newArray(size: Int): Array<FetchAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
