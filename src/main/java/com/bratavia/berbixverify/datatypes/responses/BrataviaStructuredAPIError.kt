/*
 * A structured API error: a required numeric code plus optional readable and error strings.
 */
package com.bratavia.berbixverify.datatypes.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrataviaStructuredAPIError(
        val code: Int,
        val readable: String?,
        val error: String?
): BrataviaAPIError(null)
