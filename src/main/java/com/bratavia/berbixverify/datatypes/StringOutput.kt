/*
 * Describes an output of type STRING with a name, an optional initial value and an optional list
 * of constraints, deserialized by its generated JSON adapter and Parcelable for handoff between
 * components. The parcel layout is name, initial value, a presence flag for constraints and, when
 * present, a count and then each constraint in order.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class StringOutput(
  @Json(name = "name")
  override var name: String? = null,
  @Json(name = "initial_value")
  public val initialValue: String?,
  public val constraints: List<OutputConstraint>?
) : Output(OutputType.STRING), Parcelable {
  public override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(initialValue)
    // Writing 0 for null and 1 for present keeps an empty list distinct from a null one after the
    // round trip.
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
    public val CREATOR: Parcelable.Creator<StringOutput> = object : Parcelable.Creator<StringOutput> {
      public override fun createFromParcel(parcel: Parcel): StringOutput = StringOutput(
          name = parcel.readString(),
          initialValue = parcel.readString(),
          constraints = if (parcel.readInt() == 0) {
            null
          } else {
            val count = parcel.readInt()
            // The count is read right after the flag, so each OutputConstraint is rebuilt from the
            // parcel position that writeToParcel left.
            ArrayList<OutputConstraint>(count).apply {
              repeat(count) {
                add(OutputConstraint.CREATOR.createFromParcel(parcel))
              }
            }
          }
      )

      public override fun newArray(size: Int): Array<StringOutput?> = arrayOfNulls(size)
    }
  }
}
