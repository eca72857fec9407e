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
    val speedY: Float,
    val rotation: Float,
    var startTime: Long,
    val bundle: Bundle?
) {
    // The fall speed is always 13f
    constructor(
        bitmap: Bitmap,
        x: Float,
        y: Float,
        rotation: Float,
        startTime: Long,
        bundle: Bundle?
    ) : this(bitmap, x, y, 13f, rotation, startTime, bundle)

    /**
     * The label reads "FallingItem", not the class name, and bitmap and bundle print through their
     * own toString.
     */
    override fun toString(): String {
        return "FallingItem(bitmap=" + bitmap + ", x=" + x + ", y=" + y + ", speedY=" + speedY + ", rotation=" + rotation +
                ", startTime=" + startTime + ", bundle=" + bundle + ")"
    }
}
