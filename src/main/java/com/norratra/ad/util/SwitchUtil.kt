package com.norratra.ad.util

/**
 * Percentage switches of the configs (e.g. a slot's requestAdByPb): a value of 30 is on for about
 * 30% of the calls, 0 never, 100 always.
 */
object SwitchUtil {
    @JvmStatic
    fun isOn(percent: Int): Boolean = percent > Math.random() * 100
}
