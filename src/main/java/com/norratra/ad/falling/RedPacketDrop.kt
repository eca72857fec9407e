/*
 * Holds one falling bitmap's horizontal position, current height, rotation, start delay and an
 * optional Bundle. Only y and delay are mutable, so a renderer can move an item down and count
 * down its wait in place without copying it.
 */
package com.norratra.ad.falling

import android.graphics.Bitmap
import android.os.Bundle

/**
 * Falling items to be rendered over the screen
 */
data class RedPacketDrop private constructor(
    val bitmap: Bitmap,
    val x: Float,
    var y: Float,
    val speed: Float,
    val rotation: Float,
    var delay: Long,
    val data: Bundle?
) {
    // The fall speed is always 13f
    constructor(
        bitmap: Bitmap,
        x: Float,
        y: Float,
        rotation: Float,
        delay: Long,
        data: Bundle?
    ) : this(bitmap, x, y, 13f, rotation, delay, data)

    /**
     * The text labels differ from the property names: speed is printed as speedY, delay as
     * startTime and data as bundle.
     */
    override fun toString(): String {
        return "FallingItem(bitmap=" + bitmap + ", x=" + x + ", y=" + y + ", speedY=" + speed + ", rotation=" + rotation +
                ", startTime=" + delay + ", bundle=" + data + ")"
    }
}
