package com.bratavia.berbixverify.exceptions

/** Error for an unexpected internal state
 * @param reason reason for error
 */
data class UnexpectedStateError(val reason: String) : BrataviaError()
