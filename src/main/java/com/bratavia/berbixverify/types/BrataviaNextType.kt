/*
 * Names the step that comes next as an enum that Moshi reads by @Json name, with getType for
 * lookup from a plain string.
 */
package com.bratavia.berbixverify.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
internal enum class BrataviaNextType(val type: String) {
    @Json(name = "intro") INTRO("intro"),
    @Json(name = "outro") OUTRO("outro"),
    @Json(name = "verification") VERIFICATION("verification"),
    @Json(name = "done") DONE("done"),
    @Json(name = "unknown") UNKNOWN("unknown");

    companion object {
        /**
         * An unmatched string gives null, not UNKNOWN, so callers must handle both outcomes.
         */
        fun getType(s: String): BrataviaNextType? {
            for (t in values()) {
                if (t.type == s) {
                    return t
                }
            }
            return null
        }
    }
}
