package com.norratra.ad.overscroll

/**
 * Horizontal over-scroll (rubber band) of a list. States: 0 idle, 1 dragged past the start,
 * 2 dragged past the end, 3 bouncing back; the offset is the view's current translation in px.
 */
interface OverScrollController {

    fun setStateListener(listener: (oldState: Int, newState: Int) -> Unit)

    fun setUpdateListener(listener: (state: Int, offset: Float) -> Unit)

    /** Stops handling touches of the list. */
    fun detach()
}
