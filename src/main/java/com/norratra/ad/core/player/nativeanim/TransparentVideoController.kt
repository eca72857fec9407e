/*
 * Plays video onto a GL-rendered view. The view hands its Surface to setSurface, which binds it to
 * the media player and starts playback if preparation already finished. Redraws are posted to the
 * view's UI thread. release passes renderer cleanup to the view's GL thread.
 */
package com.norratra.ad.core.player.nativeanim

import android.content.Context
import android.view.Surface
import com.norratra.ad.log2.CoreLog

class TransparentVideoController(context: Context, private val view: TransparentVideoViewTV) :
    BaseVideoController(context) {

    override fun requestRedraw() {
        view.post { view.layoutAndInvalidate() }
    }

    override fun release() {

        // 释放EGL资源
        view.renderer?.also {
            // Cleanup is added to the GL thread's informRunnable list under the glThreadManager
            // lock, and notifyAll wakes threads waiting on that monitor. Without a GL thread
            // nothing is queued, but the references are still cleared.
            val e: Runnable = Runnable { it.release() }
            val t: GLTextureView.GLThread? = view.glThread
            if (t != null) {
                synchronized(GLTextureView.glThreadManager) {
                    t.informRunnable.add(e)
                    (GLTextureView.glThreadManager as java.lang.Object).notifyAll()
                }
            }
            it.surfaceListener = null
            view.renderer = null
        }
    }

    fun setSurface(surface: Surface) {
        try {
            // Set even when no media player is present.
            this.surfaceSet = true
            mediaPlayer?.setSurface(surface) ?: let {
                CoreLog.e(TAG, "mediaPlayer is release")
            }
            if (prepared) {
                startPlayback()
            }
        } catch (t: Throwable) {
            CoreLog.e(TAG, "surfacePrepared ", t)
        }
    }

    companion object {
        private val TAG = "TransparentVideoViewTV"

        private fun TransparentVideoViewTV.layoutAndInvalidate() {
            this.requestLayout()
            this.invalidate()
        }
    }
}
