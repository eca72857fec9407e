/*
 * Gives named thread factories at normal priority; for example, create("io") names its threads
 * io#1, io#2 and so on.
 */
package com.norratra.ad.concurrent

object ThreadFactories {
    @JvmStatic
    fun create(name: String): NamedThreadFactory {
        return NamedThreadFactory(Thread.NORM_PRIORITY, name)
    }
}
