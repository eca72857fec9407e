package com.lordaren.push.musicmix

/**
 * Bits of the vivo music-mix "support_event" metadata: one bit per session event the app
 * handles (event n is bit n-1).
 */
object SupportedEvents {
    const val EVENT_1 = 1
    const val EVENT_2 = 1 shl 1
    const val EVENT_3 = 1 shl 2
    const val EVENT_4 = 1 shl 3
    const val EVENT_5 = 1 shl 4
    const val EVENT_6 = 1 shl 5
    const val EVENT_7 = 1 shl 6
    const val EVENT_8 = 1 shl 7
    const val EVENT_9 = 1 shl 8
    const val EVENT_10 = 1 shl 9
}
