package com.norratra.ad.tracking

import android.view.View

/**
 * Receives the exposure results of [TrackingClient]; every callback does nothing unless overridden.
 */
open class EmptyTrackingListener {

    /** [ratio] of the view at [key] was visible for the configured time. */
    open fun onExposed(key: String?, view: View?, ratio: Float) {}

    /** The view at [key] left the screen or timed out without being exposed. */
    open fun onNotExposed(key: String?, view: View?) {}
}
