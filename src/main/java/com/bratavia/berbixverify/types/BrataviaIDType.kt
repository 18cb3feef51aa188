/*
 * Maps identity-document kind strings to constants, both when Moshi reads JSON by @Json name and
 * when getType looks up a raw string.
 */
package com.bratavia.berbixverify.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
internal enum class BrataviaIDType(val type: String) {
    @Json(name = "card") CARD("card"),
    @Json(name = "passport") PASSPORT("passport"),
    @Json(name = "card_or_passport") BOTH("card_or_passport");

    companion object {
        /**
         * Exact, case-sensitive match on type, so "Card" gives null.
         */
        fun getType(s: String): BrataviaIDType? {
            for (t in values()) {
                if (t.type == s) {
                    return t
                }
            }
            return null
        }
    }
}
