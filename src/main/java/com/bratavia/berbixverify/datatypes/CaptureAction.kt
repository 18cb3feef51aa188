/*
 * An Action of type CAPTURE carrying one nullable string, parcelled as that single string.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable

data class CaptureAction(val capture: String?) : Action(ActionType.CAPTURE), Parcelable {

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<CaptureAction> = object :
        Parcelable.Creator<CaptureAction> {
      override fun createFromParcel(parcel: Parcel): CaptureAction {
        return CaptureAction(parcel.readString())
      }

      override fun newArray(size: Int): Array<CaptureAction?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Only capture is written, since the constructor always supplies ActionType.CAPTURE when CREATOR
   * rebuilds the object.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(capture)
  }
}
