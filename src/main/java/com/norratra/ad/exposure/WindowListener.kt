/*
 * Receives window visibility changes and attach and detach events.
 */
package com.norratra.ad.exposure

interface WindowListener {

    fun onWindowVisibilityChanged(visibility: Int)

    fun onAttachToWindow()

    fun onDetachFromWindow()
}
