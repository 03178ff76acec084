package com.jalvomex.app.navigation

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets one global refresh run at a time: tryStart succeeds only while none is in flight, and
 * finish ends it.
 */
internal class GlobalRefreshGuard {
    private val running = AtomicBoolean(false)

    fun tryStart(): Boolean = running.compareAndSet(false, true)

    fun finish() = running.set(false)
}
