package com.bratavia.berbixverify.util

import java.util.concurrent.atomic.AtomicBoolean

/** A lock that is taken without waiting: lock() returns false when it is already held */
class AtomicLock {
    private val locked = AtomicBoolean(false)

    val isLocked: Boolean
        get() = locked.get()

    fun lock(): Boolean = locked.compareAndSet(false, true)

    fun unlock() {
        locked.set(false)
    }
}
