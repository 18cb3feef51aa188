/*
 * Holds the client token for opening a session; mode defaults to android and direct to true.
 */
package com.bratavia.berbixverify.datatypes.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SessionCreationRequest(@Json(name = "client_token") val clientToken: String?,
                                           val mode: String = "android",
                                           val direct: Boolean = true)
