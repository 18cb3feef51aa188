/*
 * An optional-alert component holding child components, a style and an alignment, all nullable,
 * that can pass through an Android Parcel. writeToParcel puts a 0 or 1 marker before each field
 * and then its contents. CREATOR reads the same markers in the same order to rebuild the object,
 * so both sides must change together.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.ArrayList

/**
 * The superclass call fixes the type to OPTIONAL_ALERT, so neither the JSON nor this parcel layout
 * supplies it.
 */
@JsonClass(generateAdapter = true)
data class OptionalAlertcomponent(
    val components: List<Component>?,
    val style: AlertStyle?,
    val alignment: Alignment?
) : Component(
    BrataviaComponentType.OPTIONAL_ALERT
) {
    /**
     * Example: components null, style set, alignment null writes 0, then 1 followed by the style's
     * own data, then 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (components == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count comes before the elements so the reader knows how many to read; an empty
            // list writes 1 then 0 and comes back empty, not null.
            dest.writeInt(components.size)
            for (element in components) {
                // writeParcelable also records each element's class, so a list of mixed Component
                // subclasses can be restored.
                dest.writeParcelable(element, flags)
            }
        }
        if (style == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Style and alignment write their fields with no class name, so the reader must call
            // exactly AlertStyle.CREATOR and Alignment.CREATOR.
            style.writeToParcel(dest, flags)
        }
        if (alignment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            alignment.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionalAlertcomponent> =
            object : Parcelable.Creator<OptionalAlertcomponent> {
                override fun createFromParcel(`in`: Parcel): OptionalAlertcomponent {
                    val components: ArrayList<Component>?
                    if (`in`.readInt() == 0) {
                        components = null
                    } else {
                        // componentsCount-- > 0 compares before decrementing, so the loop runs
                        // exactly count times.
                        var componentsCount = `in`.readInt()
                        components = ArrayList(componentsCount)
                        while (componentsCount-- > 0) {
                            components.add(
                                `in`.readParcelable<Component>(
                                    OptionalAlertcomponent::class.java.classLoader
                                )
                            )
                        }
                    }
                    val style: AlertStyle?
                    if (`in`.readInt() == 0) {
                        style = null
                    } else {
                        style = AlertStyle.CREATOR.createFromParcel(`in`)
                    }
                    val alignment: Alignment?
                    if (`in`.readInt() == 0) {
                        alignment = null
                    } else {
                        alignment = Alignment.CREATOR.createFromParcel(`in`)
                    }
                    return OptionalAlertcomponent(
                        components,
                        style,
                        alignment
                    )
                }

                override fun newArray(size: Int): Array<OptionalAlertcomponent?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
