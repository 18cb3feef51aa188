package com.bratavia.berbixverify

/**
 * Events logged to Bratavia; the name is sent as the event type.
 */
enum class BrataviaEventType {
    CREATE_SESSION_REQUEST,
    CREATE_SESSION_SUCCESS,
    CREATE_SESSION_FAILURE,
    USER_EXIT,
    BARCODE_SCAN_SYSTEM_FAILURE,
    CAMERA_PREVIEW_RESOLUTION
}
