/*
 * Enumerates the component kinds, each mapped to its snake_case JSON string through @Json, and
 * parcels each kind as its constant name. AlertComponent passes ALERT and BreadcrumbComponent
 * passes BREADCRUMBS to the Component constructor.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class BrataviaComponentType : Parcelable {
    @Json(name = "breadcrumbs")
    BREADCRUMBS,
    @Json(name = "optional_alert")
    OPTIONAL_ALERT,
    @Json(name = "alert")
    ALERT,
    @Json(name = "text")
    TEXT,
    @Json(name = "icon")
    ICON,
    @Json(name = "image")
    IMAGE,
    @Json(name = "row")
    ROW,
    @Json(name = "button")
    BUTTON,
    @Json(name = "icon_button")
    ICON_BUTTON,
    @Json(name = "text_field")
    TEXT_FIELD,
    @Json(name = "spacer")
    SPACER,
    @Json(name = "radio_button")
    RADIO_BUTTON,
    @Json(name = "dropdown")
    DROPDOWN,
    @Json(name = "unknown")
    UNKNOWN;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Because the constant name is the parcel form, renaming a constant makes valueOf reject
        // parcels that carry the old name, while the JSON string stays tied to @Json.
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<BrataviaComponentType> {
        override fun createFromParcel(parcel: Parcel): BrataviaComponentType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BrataviaComponentType?> {
            return arrayOfNulls(size)
        }
    }
}
