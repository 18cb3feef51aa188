/*
 * Bundles an optional action, optional lists of captures, outputs and screens, and optional
 * messages, all parsed from JSON and carried through Parcels. The Parcel constructor must read the
 * fields in exactly the order that writeToParcel writes them: action, captures, messages, outputs,
 * screens. Each nullable part except action is preceded by a 1 or 0 presence flag, and each list
 * also carries its element count.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.adapters.BrataviaAction
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Directive(@BrataviaAction val action: Action?,
                     val captures: List<Capture>?,
                     val messages: Messages?,
                     val outputs: List<Output>?,
                     val screens: List<Screen>?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(Directive::class.java.classLoader),
            if (parcel.readInt() == 0) null else with(parcel) {
                val captures = mutableListOf<Capture>()
                repeat(readInt()) {
                    captures.add(Capture.CREATOR.createFromParcel(this))
                }
                captures
            },
            if (parcel.readInt() == 0) null else Messages.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else with(parcel) {
                val outputs = mutableListOf<Output>()
                repeat(readInt()) {
                    outputs.add(readParcelable(Directive::class.java.classLoader)!!)
                }
                outputs
            },
            if (parcel.readInt() == 0) null else with(parcel) {
                val screens = mutableListOf<Screen>()
                repeat(readInt()) {
                    screens.add(Screen.CREATOR.createFromParcel(this))
                }
                screens
            }) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records the value's class itself and handles null, so action needs no
        // presence flag of its own.
        dest.writeParcelable(action, flags)
        // For example, two captures write 1, then 2, then each capture's fields in turn. A null
        // list writes only 0.
        captures?.let {
            dest.writeInt(1)
            dest.writeInt(captures.count())
            captures.forEach { it.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        messages?.let {
            dest.writeInt(1)
            messages.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        outputs?.let {
            dest.writeInt(1)
            dest.writeInt(outputs.count())
            // Outputs are written with writeParcelable for each item so that readParcelable can
            // find each item's class. Captures and screens are instead rebuilt straight through
            // their own CREATOR.
            outputs.forEach { dest.writeParcelable(it, flags) }
        } ?: dest.writeInt(0)
        screens?.let {
            dest.writeInt(1)
            dest.writeInt(screens.count())
            screens.forEach { it.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Directive> {
        override fun createFromParcel(parcel: Parcel): Directive {
            return Directive(parcel)
        }

        override fun newArray(size: Int): Array<Directive?> {
            return arrayOfNulls(size)
        }
    }
}
