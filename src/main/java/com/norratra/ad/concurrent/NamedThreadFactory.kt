/*
 * Creates non-daemon threads with one fixed priority, named prefix#1, prefix#2 and so on, with the
 * count kept per factory instance.
 */
package com.norratra.ad.concurrent

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(
    private val priority: Int,
    private val prefix: String
) :
    ThreadFactory {
    private val daemon = false

    /**
     * Atomic, so concurrent newThread calls never get the same number.
     */
    private val threadCounter =
        AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread {
        return Thread(
            runnable,
            "$prefix#${threadCounter.getAndIncrement()}"
        ).apply {
            this.priority = this@NamedThreadFactory.priority
            this.isDaemon = daemon
        }
    }

}
