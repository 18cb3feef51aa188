/*
 * Action that names a target screen, parcelled as that one nullable string.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable

data class ScreenAction(val screenName: String?) : Action(ActionType.SCREEN), Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScreenAction> {
            override fun createFromParcel(p: Parcel) = ScreenAction(p.readString())
            override fun newArray(size: Int): Array<ScreenAction?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only field written; createFromParcel reads this single string back in the same position.
        dest.writeString(screenName)
    }
}
