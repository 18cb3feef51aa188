/*
 * Lists the verification kinds as constants whose @Json names and type strings are equal, so JSON
 * parsing and getType agree on spelling.
 */
package com.bratavia.berbixverify.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
internal enum class BrataviaVerificationType(val type: String) {
    @Json(name = "email") EMAIL("email"),
    @Json(name = "phone") PHONE("phone"),
    @Json(name = "idscan") IDSCAN("idscan"),
    @Json(name = "photoid") PHOTOID("photoid"),
    @Json(name = "details") DETAILS("details"),
    @Json(name = "address") ADDRESS("address");

    companion object {
        /**
         * Returns the constant whose type equals s exactly, or null when none does, for example
         * for "IDSCAN".
         */
        fun getType(s: String): BrataviaVerificationType? {
            for (t in values()) {
                if (t.type == s) {
                    return t
                }
            }
            return null
        }
    }
}
