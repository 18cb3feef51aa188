package com.bratavia.berbixverify

/**
 * The error reason that is returned when there is a failure condition
 */
enum class BrataviaErrorReason(val resultStatus: Int) {
    UNKNOWN_ERROR(0),          // Unknown error reason
    BRATAVIA_ERROR(2),           // There is an error with the Bratavia SDK
    NO_CAMERA_PERMISSIONS(3),  // Camera permissions are missing
    USER_EXIT(4),              // The user quit the Bratavia flow
    UNABLE_TO_LAUNCH_CAMERA(5);// Required camera functionality is not available

    companion object {
        @JvmStatic
        fun getStatus(status: Int): BrataviaErrorReason {
            // Any code with no matching entry, including 1 for success, maps to UNKNOWN_ERROR
            // instead of throwing.
            return values().firstOrNull { it.resultStatus == status } ?: UNKNOWN_ERROR
        }
    }
}
