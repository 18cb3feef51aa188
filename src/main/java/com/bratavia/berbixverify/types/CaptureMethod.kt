/*
 * Records how a photo was captured; Moshi maps it by the @Json strings shown.
 */
package com.bratavia.berbixverify.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class CaptureMethod(val captureMethod: String) {
    @Json(name = "file_upload") FILE_UPLOAD("file_upload"),
    @Json(name = "bratavia_overlay") BRATAVIA_OVERLAY("bratavia_overlay")
}
