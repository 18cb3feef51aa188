package com.bratavia.berbixverify.datatypes.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The kind of session the server created; only SHIMMED_V0 sessions are run */
@JsonClass(generateAdapter = false)
enum class SessionType {
    @Json(name = "shimmed_v0") SHIMMED_V0,
    @Json(name = "unknown") UNKNOWN
}
