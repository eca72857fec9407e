package com.norratra.ad.panoramaimage

import android.graphics.drawable.Drawable

/**
 * What a panorama view shows and how: the image url ([originalUrl]), its [type] and display
 * [mode], whether touch / gyroscope move the view, and the loaded [drawable] once it is there.
 */
class PanoramaImageParams {

    /** How the image is laid out in the view. */
    class DisplayOptions {
        var displayType: Int = 0
    }

    var type: Int = 0

    var displayOptions: DisplayOptions? = DisplayOptions()

    var mode: Int = 0

    var touchEnabled: Boolean = false

    var gyroEnabled: Boolean = false

    var originalUrl: String? = null

    /** The loaded image; set together with [loaded]. */
    var drawable: Drawable? = null

    var loaded: Boolean = false
}
