/*
 * Buffers events and submits them through BrataviaAPI in batches. logEvent drops repeated event
 * types, adds the rest with a rising offset, then sends at once when five are buffered or else
 * rearms a ten-second timer that sends on expiry. flush sends whatever is buffered. sendEvents
 * hands the current list to submitEvents and starts a new one, and the sending flag blocks a
 * second submit until the API callback clears it.
 */
package com.bratavia.berbixverify

import com.squareup.moshi.JsonClass
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

/** BrataviaEventLogger buffers events and submits them to Bratavia in batches */
internal class BrataviaEventLogger(private val api: BrataviaAPI) {
    @JsonClass(generateAdapter = true)
    class BrataviaEvent internal constructor (internal var type: String, internal var time: Long,
                                            internal var offset: Int, internal var context: String?)

    private var offset = 0
    private var buffer = mutableListOf<BrataviaEvent>()
    private val sending = AtomicBoolean(false)
    private var timer: Timer? = Timer()
    private val logOnceEvents = mutableListOf<BrataviaEventType>()

    /**
     * Sets up a new event to be logged. Each event type is logged only once.
     */
    fun logEvent(type: BrataviaEventType, context: String? = null) {
        // Each type is remembered for the logger's lifetime, so a repeated type adds nothing and
        // leaves the timer as it was.
        if (logOnceEvents.contains(type)) {
            return
        }
        logOnceEvents.add(type)
        buffer.add(BrataviaEvent(type.name, System.currentTimeMillis(),
                offset++, context))
        this.cancelTimer()
        if (buffer.size >= 5) {
            this.sendEvents("fullBuffer")
        } else {
            this.startTimer(object : TimerTask() {
                override fun run() {
                    this@BrataviaEventLogger.sendEvents("timeout")
                }
            })
        }
    }

    /**
     * Sending events to Bratavia
     */
    private fun sendEvents(cause: String) {
        // While a submit is in flight, the call returns and the events stay buffered until a later
        // full buffer, timeout or flush.
        if (buffer.isEmpty() || sending.get()) {
            return
        }
        sending.set(true)
        this.cancelTimer()

        val eventsToSend = this.buffer
        this.buffer = mutableListOf()
        api.submitEvents(cause, eventsToSend) {
            sending.set(false)
        }
    }

    /**
     * Create a timer
     */
    fun startTimer(task: TimerTask) {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(task, 10 * 1000)
    }

    /**
     * Cancel the current timer
     */
    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Flush the events
     */
    fun flush() {
        this.sendEvents("flush");
    }

}
