package com.bratavia.berbixverify

/**
 * A request to Bratavia with the events logged when it is sent, succeeds and fails.
 */
internal enum class BrataviaUploadEventType(
    val request: BrataviaEventType,
    val success: BrataviaEventType,
    val failure: BrataviaEventType
) {
    CREATE_SESSION(
        BrataviaEventType.CREATE_SESSION_REQUEST,
        BrataviaEventType.CREATE_SESSION_SUCCESS,
        BrataviaEventType.CREATE_SESSION_FAILURE
    )
}
