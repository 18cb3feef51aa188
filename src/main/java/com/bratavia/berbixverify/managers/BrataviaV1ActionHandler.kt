/*
 * Implementations receive navigation targets as Action values with parameter maps, plus the error
 * and event types from the exceptions and event enums.
 */
package com.bratavia.berbixverify.managers

import com.bratavia.berbixverify.BrataviaEventType
import com.bratavia.berbixverify.datatypes.Action
import com.bratavia.berbixverify.datatypes.CapturedPhotos
import com.bratavia.berbixverify.exceptions.BrataviaError

/**
 * What V1 screens and captures report back to the flow.
 */
interface BrataviaV1ActionHandler {
    fun handleOnClick(target: Action?, showLoadingScreen: Boolean, params: Map<String, Any?>)
    fun handleOnClickWithAlternateTarget(target: Action?, alternateTarget: Action?, showLoadingScreen: Boolean, params: Map<String, Any?>)
    fun handleCaptureTimeout(target: Action?)
    fun handlePhotoCaptureComplete(target: Action?, capturedPhotos: CapturedPhotos?)
    fun handleAlternateTarget()
    fun handleFatalError(error: BrataviaError)
    /**
     * context is optional extra text sent with the event; it defaults to null.
     */
    fun logEvent(event: BrataviaEventType, context: String? = null)
}
