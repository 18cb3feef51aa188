package com.bratavia.berbixverify.exceptions

/** Transport-level failure while calling the bratavia api
 * @param error underlying cause
 */
data class APITransportError(val error: Throwable) : BrataviaError()
