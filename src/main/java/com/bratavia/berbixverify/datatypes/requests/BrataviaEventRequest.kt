/*
 * Bundles a list of logged events with a cause string and a client_time number, none of which may
 * be null.
 */
package com.bratavia.berbixverify.datatypes.requests

import com.bratavia.berbixverify.BrataviaEventLogger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BrataviaEventRequest(val events: List<BrataviaEventLogger.BrataviaEvent>,
                              val cause: String,
                              @Json(name = "client_time") val clientTime: Long)
