/*
 * Holds one scanner's settings, read from JSON through Moshi and passed between Android components
 * as a Parcelable. writeToParcel writes the fields in declaration order, and CREATOR reads them
 * back in that same order, so the two must always change together. Nullable numbers and nested
 * objects are written behind an int flag: 0 means null, and 1 means the value follows.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.adapters.BrataviaAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * hideButton and maxAttempts have the defaults false and 1, which the JSON adapter uses when their
 * keys are absent from the input.
 */
@JsonClass(generateAdapter = true)
data class Scanner(
    val delay: Long?,
    @BrataviaAction
    val detect: Action?,
    @BrataviaAction
    val reset: Action?,
    val frequency: Long?,
    @Json(name = "hide_button")
    val hideButton: Boolean = false,
    @Json(name = "max_attempts")
    val maxAttempts: Int = 1,
    val messages: Messages?,
    val name: String?,
    @Json(name = "scan_mode")
    val scanMode: ScanMode?,
    val specifics: ScannerSpecifics?,
    val timeout: Long?,
    val type: ScanType?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, a delay of 500 is written as int 1 and then long 500, while a null delay is
     * written as a single int 0. The reader must consume exactly the same sequence of ints and
     * longs.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (delay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(delay)
        }
        // writeParcelable records the object's class itself and accepts null, so detect and reset
        // need no presence flag.
        dest.writeParcelable(detect, flags)
        dest.writeParcelable(reset, flags)
        if (frequency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(frequency)
        }
        // Neither value can be null, so no flag is needed: the Boolean is stored as int 1 or 0,
        // and maxAttempts as its plain int.
        dest.writeInt(if (hideButton) 1 else 0)
        dest.writeInt(maxAttempts)
        if (messages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            messages.writeToParcel(dest, flags)
        }
        // writeString accepts a null string itself, so name has no separate flag.
        dest.writeString(name)
        if (scanMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            scanMode.writeToParcel(dest, flags)
        }
        if (specifics == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            specifics.writeToParcel(dest, flags)
        }
        if (timeout == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(timeout)
        }
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            type.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Scanner?> = object : Parcelable.Creator<Scanner?> {
            // Kotlin evaluates constructor arguments left to right, so each read here matches the
            // write in the same position in writeToParcel. Moving any field on one side shifts
            // every later field.
            override fun createFromParcel(source: Parcel): Scanner {
                return Scanner(
                    if (source.readInt() == 0) null else source.readLong(),
                    source.readParcelable(Scanner::class.java.classLoader),
                    source.readParcelable(Scanner::class.java.classLoader),
                    if (source.readInt() == 0) null else source.readLong(),
                    source.readInt() != 0,
                    source.readInt(),
                    if (source.readInt() == 0) null else Messages.CREATOR.createFromParcel(source),
                    source.readString(),
                    if (source.readInt() == 0) null else ScanMode.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else ScannerSpecifics.CREATOR
                        .createFromParcel(source),
                    if (source.readInt() == 0) null else source.readLong(),
                    if (source.readInt() == 0) null else ScanType.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<Scanner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
