/*
 * Holds the optional capture string of a file-picker action and writes it to an Android Parcel;
 * the creator reads back that single string, and a null capture survives the round trip.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * An action telling the application to open up a file picker.
 */
data class PickFileAction(val capture: String?) : Action(ActionType.PICK_FILE),
    Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(capture)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PickFileAction> = object : Parcelable.Creator<PickFileAction> {
      override fun createFromParcel(parcel: Parcel): PickFileAction {
        return PickFileAction(parcel.readString())
      }

      override fun newArray(size: Int): Array<PickFileAction?> {
        return arrayOfNulls(size)
      }
    }
  }
}
