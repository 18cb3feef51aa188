/*
 * Carries an error message with platform and version strings; every field may be null.
 */
package com.bratavia.berbixverify.datatypes.requests

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BrataviaErrorRequest(val error: String?,
                              val platform: String?,
                              val version: String?)
