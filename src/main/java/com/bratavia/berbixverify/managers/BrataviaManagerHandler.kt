/*
 * Callbacks a UI layer uses to report an error, open the terms page, log an event or leave the
 * flow.
 */
package com.bratavia.berbixverify.managers

import com.bratavia.berbixverify.BrataviaEventType
import com.bratavia.berbixverify.exceptions.BrataviaError

internal interface BrataviaManagerHandler {
    fun handleError(error: BrataviaError)
    fun openTerms()
    fun logEvent(event: BrataviaEventType, context: String?=null)
    fun exit()
}
