/*
 * Loads a VLRenderView implementation by reflection on first use and keeps it in renderView.
 * render and checkCache both go through getRenderView, so whichever runs first triggers the load.
 * If the class cannot be loaded or cast, render reports a downgrade with code 5000002 and
 * checkCache returns false. checkCache also stores its result in the volatile ready flag.
 */
package com.norratra.ad.vectorlayout

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.DowngradeListener
import org.json.JSONObject

class VLRenderMgr {


    var renderView: VLRenderView? = null

    var lastCardId: String = ""

    @JvmName("loadRenderView")
    fun getRenderView(): VLRenderView? {
        try {
            if (renderView == null) {
                val cls = Class.forName("com.norratra.ad.dynamic.vl.TMEVLCore")
                renderView = cls.newInstance() as VLRenderView
            }
        } catch (th: Throwable) {
            CoreLog.error(TAG, th.message.toString())
        }
        return renderView
    }

    fun render(container: ViewGroup, json: JSONObject?, eventCallback: DowngradeListener) {
        val vl = getRenderView()
        if (vl != null) {
            vl.render()
        } else {
            CoreLog.info(TAG, "cache view is null")
            eventCallback.onDowngrade(true, 5000002)
        }
    }


    /**
     * Volatile, so a value written by checkCache on one thread is seen by readers on other
     * threads.
     */
    @Volatile
    var ready = false

    fun checkCache(bundleId: String, cardId: String, context: Context, data: JSONObject): Boolean {
        val vl = getRenderView()
        ready = vl?.isReady() ?: false

        return ready
    }


    companion object {
        private const val TAG = "TMEVLRenderMgr"
    }
}
