package com.bratavia.berbixverify

import android.content.Intent

/**
 * The status results from the Bratavia flow
 */
internal enum class BrataviaResultStatus(val resultStatus: Int) {
    UNKNOWN_ERROR(0),          // Unknown status
    SUCCESS(1),                // The Bratavia flow completed successfully
    ERROR(2),                  // There is an error with the Bratavia SDK
    NO_CAMERA_PERMISSIONS(3),  // Camera permissions are missing
    USER_EXIT(4),              // The user quit the Bratavia flow
    UNABLE_TO_LAUNCH_CAMERA(5);// Required camera functionality is not available

    companion object {
        @JvmStatic
        fun getStatus(status: Int): BrataviaResultStatus {
            return values().firstOrNull { it.resultStatus == status } ?: UNKNOWN_ERROR
        }

        @JvmStatic
        fun handleResult(status: Int, data: Intent?, listener: BrataviaResultListener) {
            // Unlike getStatus, an unknown code gives null here and so goes to the failure branch.
            val resultStatus = BrataviaResultStatus.values().firstOrNull { it.resultStatus == status }

            if (BrataviaResultStatus.SUCCESS == resultStatus) {
                listener.onComplete()
            } else {
                val reason = data?.getStringExtra("error_reason")
                // Failure codes map to BrataviaErrorReason by the same number. reason is null when
                // data or its error_reason extra is missing.
                listener.onFailure(BrataviaErrorReason.getStatus(status), reason)
            }
        }
    }
}
