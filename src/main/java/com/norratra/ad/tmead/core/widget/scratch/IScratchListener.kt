/*
 * Callbacks for a ScratchTextureView's scratch start, finish, auto-scratch finish and first
 * render.
 */
package com.norratra.ad.tmead.core.widget.scratch

import androidx.annotation.Keep

@Keep
interface IScratchListener {
    fun onStartScratch(sv: ScratchTextureView?)
    fun onFinishScratch(isFinish: Boolean, sv: ScratchTextureView?)
    fun onAutoScratchFinish(sv: ScratchTextureView?)

    fun onFirstRender()
}
