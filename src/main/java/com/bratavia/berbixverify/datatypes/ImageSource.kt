package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * Where an image component's picture comes from, sent as "idClass:documentCountry". The second
 * part names the captured photo (its extractor's name), which the screen looks the photo up by.
 */
data class ImageSource(val idClass: String?, val documentCountry: String?) : Parcelable {

    val name: String?
        get() = documentCountry

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idClass)
        dest.writeString(documentCountry)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(parcel: Parcel): ImageSource {
                return ImageSource(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ImageSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
