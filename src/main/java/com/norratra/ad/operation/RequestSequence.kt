/*
 * Holds one process-wide mutable timestamp, exposed to Java as a static field.
 */
package com.norratra.ad.operation

object RequestSequence {
    @JvmField
    var timestamp: Long = 0L
}
