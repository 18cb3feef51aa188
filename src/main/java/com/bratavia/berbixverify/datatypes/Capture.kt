/*
 * Describes one capture step, decoded from JSON through a Moshi-generated adapter, with pickFile
 * and timeout tagged by BrataviaAction. The same class is Parcelable, and writeToParcel and
 * createFromParcel must handle the fields in exactly the same order. Each nested object is
 * preceded by an int flag, 1 if present and 0 if null. Each list is written as the flag, then its
 * size, then its elements.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.adapters.BrataviaAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Capture(

    val name: String?,
    @BrataviaAction
    @Json(name = "pick_file")
    val pickFile: Action?,
    val type: String?,
    val instruction: TextComponent?,
    val header: Header?,
    val extractors: List<Extractor>?,
    val button: ButtonComponent?,
    val camera: Camera?,
    val window: Window?,
    val scanners: List<Scanner>?,
    @BrataviaAction
    val timeout: Action?) : Parcelable {

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Capture> = object : Parcelable.Creator<Capture> {
      override fun createFromParcel(parcel: Parcel): Capture {
        // Arguments follow the write order in writeToParcel; reading one field out of place would
        // shift every later read and corrupt the rest of the object.
        return Capture(
            parcel.readString(),
            parcel.readParcelable(Capture::class.java.classLoader),
            parcel.readString(),
            if (parcel.readInt() != 0) TextComponent.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) Header.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) {
              // The size comes right after the presence flag, so a list of two extractors arrives
              // as 1, 2, then two extractor bodies.
              val extractorsSize = parcel.readInt()
              val extractors = ArrayList<Extractor>(extractorsSize)
              for (i in 0 until extractorsSize) {
                extractors.add(Extractor.CREATOR.createFromParcel(parcel))
              }
              extractors
            } else null,
            if (parcel.readInt() != 0) ButtonComponent.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) Camera.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) Window.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) {
              // Same layout as extractors: flag, size, then that many Scanner bodies.
              val scannersSize = parcel.readInt()
              val scanners = ArrayList<Scanner>(scannersSize)
              for (i in 0 until scannersSize) {
                scanners.add(Scanner.CREATOR.createFromParcel(parcel)!!)
              }
              scanners
            } else null,
            parcel.readParcelable(Capture::class.java.classLoader)
            )
      }

      override fun newArray(size: Int): Array<Capture?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Returns 0 to report that the parcel holds no special objects such as file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(name)
      // pickFile and timeout go through writeParcelable, which stores the concrete class name so
      // readParcelable can rebuild the right Action subtype, and records null on its own without a
      // flag.
      writeParcelable(pickFile, flags)
      writeString(type)
      if (instruction != null) {
        writeInt(1)
        instruction.writeToParcel(this, flags)
      } else {
        writeInt(0)
      }
      if (header != null) {
        writeInt(1)
        header.writeToParcel(this, flags)
      } else {
        writeInt(0)
      }
      // A null list is written as just 0, while an empty list becomes 1 followed by size 0, so the
      // two remain distinct after unparcelling.
      if (extractors != null) {
        writeInt(1)
        writeInt(extractors.size)
        extractors.forEach { it.writeToParcel(this, flags) }
      } else {
        writeInt(0)
      }
      if (button != null) {
        writeInt(1)
        button.writeToParcel(this, flags)
      } else {
        writeInt(0)
      }
      if (camera != null) {
        writeInt(1)
        camera.writeToParcel(this, flags)
      } else {
        writeInt(0)
      }
      if (window != null) {
        writeInt(1)
        window.writeToParcel(this, flags)
      } else {
        writeInt(0)
      }
      if (scanners != null) {
        writeInt(1)
        writeInt(scanners.size)
        scanners.forEach { it.writeToParcel(this, flags) }
      } else {
        writeInt(0)
      }
      writeParcelable(timeout, flags)
    }
  }
}
