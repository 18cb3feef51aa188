/*
 * Describes an output of type STRING_ARRAY with a name, an optional initial value and an optional
 * constraint list, built from JSON by the generated adapter and passed between components as a
 * Parcel. writeToParcel and CREATOR must agree on the layout: name, initial value, a 0/1 presence
 * flag and, when the flag is 1, a count followed by each constraint.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class StringArrayOutput(
  @Json(name = "name")
  override var name: String? = null,
  @Json(name = "initial_value")
  public val initialValue: String?,
  public val constraints: List<OutputConstraint>?
) : Output(OutputType.STRING_ARRAY), Parcelable {
  public override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(initialValue)
    // The flag keeps null apart from empty: null writes 0, while an empty list writes 1 and then
    // count 0 and reads back as an empty list.
    if (constraints == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(constraints.size)
      constraints.forEach {
        it.writeToParcel(parcel, flags)
      }
    }
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<StringArrayOutput> = object :
        Parcelable.Creator<StringArrayOutput> {
      public override fun createFromParcel(parcel: Parcel): StringArrayOutput = StringArrayOutput(
          name = parcel.readString(),
          initialValue = parcel.readString(),
          constraints = if (parcel.readInt() == 0) {
            null
          } else {
            val count = parcel.readInt()
            // Constraints are read back by OutputConstraint's CREATOR in the same order
            // writeToParcel wrote them.
            ArrayList<OutputConstraint>(count).apply {
              repeat(count) {
                add(OutputConstraint.CREATOR.createFromParcel(parcel))
              }
            }
          }
      )

      public override fun newArray(size: Int): Array<StringArrayOutput?> = arrayOfNulls(size)
    }
  }
}
