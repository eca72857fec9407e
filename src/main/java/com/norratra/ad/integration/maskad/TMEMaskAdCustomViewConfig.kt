/*
 * Collects optional caller-supplied views for the mask ad (click button, close button, content
 * container) and returns them through the IMaskAdViewConfig getters; each setter returns the same
 * instance, so calls can be chained.
 */
package com.norratra.ad.integration.maskad

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.integration.maskad.impl.IMaskAdViewConfig

@KeepAnnotation
class TMEMaskAdCustomViewConfig : IMaskAdViewConfig {

    override fun getClickBtn(): View? {
        return mClickBtn
    }

    override fun getCloseBtn(): View? {
        return mCloseBtn
    }

    override fun getContentView(): ViewGroup? {
        return mContentView
    }

    private var mClickBtn: View? = null
    private var mCloseBtn: View? = null
    private var mContentView: ViewGroup? = null

    /**
     * Each setter accepts null, which clears the view, so the matching getter returns null again.
     */
    fun setClickBtn(view: View?): TMEMaskAdCustomViewConfig {
        return this.apply {
            mClickBtn = view
        }
    }

    fun setCloseBtn(view: View?): TMEMaskAdCustomViewConfig {
        return this.apply {
            mCloseBtn = view
        }
    }

    fun setContentView(view: ViewGroup?): TMEMaskAdCustomViewConfig {
        return this.apply {
            mContentView = view
        }
    }
}
