/*
 * Radio-button component data made of four optional strings, passed between Android components
 * through a Parcel and read from JSON by the generated Moshi adapter that sits beside it.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RadioButtonComponent(
    val name: String?,
    val style: String?,
    val value: String?,
    val label: String?
) : Component(BrataviaComponentType.RADIO_BUTTON) {

  /**
   * This write order is the contract with createFromParcel, so reordering either side swaps values
   * silently, for example putting the label into name.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
    out.writeString(style)
    out.writeString(value)
    out.writeString(label)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RadioButtonComponent> =
        object : Parcelable.Creator<RadioButtonComponent> {
          override fun createFromParcel(parcel: Parcel): RadioButtonComponent {
            return RadioButtonComponent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
          }

          override fun newArray(size: Int): Array<RadioButtonComponent?> {
            return arrayOfNulls(size)
          }
        }
  }
}
