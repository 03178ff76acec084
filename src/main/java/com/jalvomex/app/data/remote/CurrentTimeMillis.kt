/*
 * Supplies the current wall-clock time in milliseconds as a function.
 */
package com.jalvomex.app.data.remote

internal object CurrentTimeMillis : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
