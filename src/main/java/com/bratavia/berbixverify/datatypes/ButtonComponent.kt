/*
 * Holds a button's primary and alternate icon, label and action, along with its style, and passes
 * them between Android components as a Parcelable. writeToParcel and createFromParcel must handle
 * the fields in the same sequence. Each optional Icon or ButtonStyle is preceded by an int flag, 0
 * when absent and 1 when present, while strings and actions rely on Parcel's own null handling.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.adapters.BrataviaAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Button component.
 */
@JsonClass(generateAdapter = true)
data class ButtonComponent(@Json(name = "alternate_icon") val alternateIcon: Icon?,
                           @Json(name = "alternate_label") val alternateLabel: String?,
                           @BrataviaAction @Json(name = "alternate_target") val alternateTarget: Action?,
                           val icon: Icon?,
                           val label: String?,
                           @BrataviaAction val target: Action?,
                           val style: ButtonStyle?) : Component(BrataviaComponentType.BUTTON) {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (alternateIcon == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      alternateIcon.writeToParcel(parcel, flags)
    }
    parcel.writeString(alternateLabel)
    // writeParcelable records the concrete class of the action, so reading it back needs a class
    // loader; createFromParcel passes ButtonComponent's.
    parcel.writeParcelable(alternateTarget, flags)
    if (icon == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      icon.writeToParcel(parcel, flags)
    }
    parcel.writeString(label)
    parcel.writeParcelable(target, flags)
    if (style == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      style.writeToParcel(parcel, flags)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ButtonComponent> = object : Parcelable.Creator<ButtonComponent> {
      override fun createFromParcel(parcel: Parcel): ButtonComponent {
        // The arguments follow the write order exactly, because reading one flag or value out of
        // sequence would shift every later field. Each flag decides whether Icon.CREATOR or
        // ButtonStyle.CREATOR is called at all.
        return ButtonComponent(
            if (parcel.readInt() == 0) null else Icon.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readParcelable(ButtonComponent::class.java.classLoader),
            if (parcel.readInt() == 0) null else Icon.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readParcelable(ButtonComponent::class.java.classLoader),
            if (parcel.readInt() == 0) null else ButtonStyle.CREATOR.createFromParcel(parcel)
        )
      }

      override fun newArray(size: Int): Array<ButtonComponent?> {
        return arrayOfNulls(size)
      }
    }
  }
}
