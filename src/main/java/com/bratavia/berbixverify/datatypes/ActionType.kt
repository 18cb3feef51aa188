/*
 * Lists the action kinds, each carrying a lowercase string, and makes them Parcelable by writing
 * the constant's name.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ActionType(
    val actionType: String
) : Parcelable {
    ACTION("action"),
    MALFORMED("malformed"),
    UNKNOWN("unknown"),
    SCREEN("screen"),
    SUBMIT("submit"),
    FETCH("fetch"),
    CAPTURE("capture"),
    PICK_FILE("pick_file"),
    DISMISS("dismiss"),
    COMPLETE("complete"),
    NONE("none");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the constant name, such as PICK_FILE, and not the actionType string, such as
        // pick_file, because createFromParcel reads it back through valueOf.
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ActionType> {
        override fun createFromParcel(parcel: Parcel): ActionType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ActionType?> {
            return arrayOfNulls(size)
        }
    }
}
