package com.lordaren.push.us

internal interface g : com.lordaren.push.ks.c {
    /**
     * Adds a single Boolean query on top of com.lordaren.push.ks.c.
     */
    fun g(): Boolean
}
