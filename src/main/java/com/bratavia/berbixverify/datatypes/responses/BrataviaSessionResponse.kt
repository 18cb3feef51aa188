package com.bratavia.berbixverify.datatypes.responses

import com.bratavia.berbixverify.datatypes.DirectiveResponse
import com.bratavia.berbixverify.datatypes.V1Theme
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a response lacking any key still parses. Two JSON names are
 * snake_case.
 */
@JsonClass(generateAdapter = true)
data class BrataviaSessionResponse(
    /**
     * The token for this session.
     */
    val token: String?,

    /**
     * The directive for the end user.
     */
    val directive: DirectiveResponse?,


    @Json(name = "session_type")
    val sessionType: SessionType?,

    /**
     * Identifier for the session.
     */
    val id: Long?,

    /**
     * theme options for the bratavia flows
     */
    @Json(name = "v1_theme")
    val theme: V1Theme?
)
