package com.norratra.ad.sensor

/**
 * Picks the scroll helper of a shake-scroll view from its sensor type (image2.SensorTypes:
 * 1 ACCELEROMETER, 2 ORIENTATION, 3 MIX): 0 plain orientation, 1 orientation with protection
 * (MIX), 2 accelerometer sensor.
 */
object ScrollModeResolver {

    @JvmStatic
    fun resolve(sensorType: Int): Int = when (sensorType) {
        2 -> 0
        3 -> 1
        else -> 2
    }
}
