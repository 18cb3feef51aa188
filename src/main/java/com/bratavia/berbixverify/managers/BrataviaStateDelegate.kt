/*
 * Hooks for logging events, with or without context text, and for launching the V1 flow from a
 * directive response and an optional theme.
 */
package com.bratavia.berbixverify.managers

import com.bratavia.berbixverify.BrataviaEventType
import com.bratavia.berbixverify.datatypes.DirectiveResponse
import com.bratavia.berbixverify.datatypes.V1Theme

internal interface BrataviaStateDelegate {
    fun logEvent(event: BrataviaEventType, context: String?)
    fun logEvent(event: BrataviaEventType)
    fun launchV1(response: DirectiveResponse, theme: V1Theme?)
}
