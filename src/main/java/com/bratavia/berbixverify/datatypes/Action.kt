/*
 * Wraps an ActionType in a Parcelable object whose parcel form is only the ActionType's own
 * encoding, so writeToParcel and CREATOR.createFromParcel must stay in step with ActionType.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable

open class Action(
    val actionType: ActionType
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parent: Parcel, flags: Int) {
        actionType.writeToParcel(parent, flags)
    }

    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel): Action {
            return Action(ActionType.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }

}
