package com.bratavia.berbixverify

/**
 * Interface to be implemented by the host app to receive the result of the Bratavia flow
 */
interface BrataviaResultListener {

    /**
     * Called when the Bratavia flow returns with a successful completion
     */
    fun onComplete()

    /**
     * Callback implemented by the host app to handle the result and error reasons from the Bratavia SDK
     * @param status the returned status from the SDK
     * @param reason the reason for why the error status was returned
     */
    fun onFailure(status: BrataviaErrorReason, reason: String?)
}
