/*
 * Maps the icon names used in JSON, through their @Json annotations, to drawable resource ids plus
 * a keepOriginalColor flag. Moshi uses its own enum handling here, because generateAdapter is
 * false. Icons cross Parcels by constant name, which createFromParcel turns back into a constant
 * with valueOf. Only BACK_PDF417_BARCODE, GOOGLE and LOGO set keepOriginalColor to true; every
 * other constant takes the false default.
 */
package com.bratavia.berbixverify.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.bratavia.berbixverify.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Icon private constructor(val drawable: Int?, val keepOriginalColor: Boolean = false): Parcelable {
    @Json(name = "back_of_license")
    BACK_OF_LICENSE(R.drawable.v1_ic_back_of_license),
    @Json(name = "back_pdf417_barcode")
    BACK_PDF417_BARCODE(R.drawable.v1_ic_back_pdf417_barcode, true),
    @Json(name = "barcode")
    BARCODE(R.drawable.v1_ic_barcode),
    @Json(name = "camera")
    CAMERA(R.drawable.v1_ic_camera),
    @Json(name = "cell_phone")
    CELL_PHONE(R.drawable.v1_ic_cell_phone),
    @Json(name = "check_solid")
    CHECK_SOLID(R.drawable.v1_ic_check_solid),
    @Json(name = "checkmark_fancy")
    CHECKMARK_FANCY(R.drawable.v1_ic_checkmark_fancy),
    @Json(name = "circled_user")
    CIRCLED_USER(R.drawable.v1_ic_circled_user),
    @Json(name = "computer")
    COMPUTER(R.drawable.v1_ic_computer),
    @Json(name = "envelope")
    ENVELOPE(R.drawable.v1_ic_envelope),
    @Json(name = "error")
    ERROR(R.drawable.v1_ic_error),
    @Json(name = "google")
    GOOGLE(R.drawable.v1_ic_google, true),
    @Json(name = "identification_documents_vertical")
    IDENTIFICATION_DOCUMENTS_VERTICAL(R.drawable.v1_ic_identification_documents_vertical),
    @Json(name = "identification_documents")
    IDENTIFICATION_DOCUMENTS(R.drawable.v1_ic_identification_documents),
    @Json(name = "info")
    INFO(R.drawable.v1_ic_info),
    @Json(name = "lock")
    LOCK(R.drawable.v1_ic_lock),
    @Json(name = "logo")
    LOGO(R.drawable.v1_ic_logo, true),
    @Json(name = "look_forward_small")
    LOOK_FORWARD_SMALL(R.drawable.v1_ic_look_forward_small),
    @Json(name = "look_left_small")
    LOOK_LEFT_SMALL(R.drawable.v1_ic_look_left_small),
    @Json(name = "look_right_small")
    LOOK_RIGHT_SMALL(R.drawable.v1_ic_look_right_small),
    @Json(name = "passport")
    PASSPORT(R.drawable.v1_ic_passport),
    @Json(name = "phone_solid")
    PHONE_SOLID(R.drawable.v1_ic_phone_solid),
    @Json(name = "phone_vibrate")
    PHONE_VIBRATE(R.drawable.v1_ic_phone_vibrate),
    @Json(name = "phone")
    PHONE(R.drawable.v1_ic_phone),
    @Json(name = "refresh_barcode")
    REFRESH_BARCODE(R.drawable.v1_ic_refresh_barcode),
    @Json(name = "refresh")
    REFRESH(R.drawable.v1_ic_refresh),
    @Json(name = "upload")
    UPLOAD(R.drawable.v1_ic_upload),
    @Json(name = "warning_shield")
    WARNING_SHIELD(R.drawable.v1_ic_warning_shield),
    /**
     * The JSON name "unknown" maps here, and it reuses the same drawable as ERROR.
     */
    @Json(name = "unknown")
    UNKNOWN(R.drawable.v1_ic_error);

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name is written rather than the ordinal, so reordering constants keeps parcels readable,
     * but renaming a constant does not.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Icon> {
            override fun createFromParcel(parcel: Parcel): Icon {
                // A name that matches no constant makes valueOf throw IllegalArgumentException.
                return valueOf(parcel.readString())
            }

            // Array slots start null until Parcel fills them.
            override fun newArray(size: Int): Array<Icon?> {
                return arrayOfNulls(size)
            }
        }
    }
}
