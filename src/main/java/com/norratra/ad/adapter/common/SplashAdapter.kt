/*
 * Defines the contract a splash ad adapter fulfils on top of BaseAdAdapter, and holds the views
 * and timestamps a host hands it before showing. Setters store the skip, float, limit and logo
 * views in volatile fields, so a value written on one thread is visible on another. triggerShowAd
 * forwards the container and optional extras to the subclass's showAd. The ad logo has a built-in
 * fallback: a text label with lazily created top-left layout params, which logoViewContainer also
 * uses when it wraps a host-supplied logo view.
 */
package com.norratra.ad.adapter.common

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.qq.e.comm.pi.ITangramDecoderPlayer
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.media.TimerListener
import com.norratra.ad.runtime.Params
import com.norratra.ad.util.ScreenUtils
import com.norratra.ad.util.ViewUtils

abstract class SplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    BaseAdAdapter(context, entry, params) {
    /**
     * Start time of the ad fetch, written by setFetchAdTimestamp and 0 until then.
     */
    @Volatile
    var fetchAdTimestampStart: Long = 0L
    @Volatile
    var amsFetchStartTimestamp: Long = 0L
    abstract fun showAd(container: ViewGroup, extraParams: HashMap<String, Any>? = null)

    fun triggerShowAd(
        container: ViewGroup,
        extraParams: HashMap<String, Any>? = null
    ) {
        showAd(container, extraParams)
    }

    abstract fun setVolumeIcon(volumeOnIcon: View, volumeOffIcon: View)

    abstract fun setEasterEggVolumeIcon(volumeOnIcon: View, volumeOffIcon: View)

    abstract fun setPlatFromMargin(topMargin: Int, leftMargin: Int)

    abstract fun setSplashButtonGuideViewHeight(height: Int)
    abstract fun setNeedUseCustomFloatViewPosition(need: Boolean)

    abstract fun setOneShotFocusViewRect(rect: Rect)
    abstract fun setNeedSplashButtonGuideView(need: Boolean)
    abstract fun reportNoUseSplashReason(reason: Int)
    abstract fun setVipEarningLayoutParams(layoutParams: FrameLayout.LayoutParams)

    abstract fun fetchAdOnly()
    abstract fun setTags(tags: Map<String, String>)
    open fun setCustomDecoderPlayer(customDecoderPlayer: ITangramDecoderPlayer) {
    }

    abstract fun setVideoView(timerListener: TimerListener?, autoPlay: Boolean)
    abstract fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int)

    abstract fun setVolumeIconMargin(topMargin: Int, leftMargin: Int)
    abstract fun init()

    abstract fun setPreloadView(view: View)
    abstract fun setPureSkipView(pureSkipView: View)
    abstract fun setFetchDelay(fetchDelay: Int)

    @Volatile
    var mPreloadView: View? = null
    /**
     * These open setters only record the view; using it is left to the subclass, which may also
     * override them.
     */
    open fun setLimitAdView(limitView: View) {
        mLimitView = limitView
    }

    open fun setSkipView(skipView: View) {
        mSkipView = skipView
    }

    open fun setFloatView(floatView: View) {
        mFloatView = floatView
    }

    open fun setFetchAdTimestamp(ts: Long) {
        fetchAdTimestampStart = ts
    }

    @Volatile
    var mLimitView: View? = null
    @Volatile
    var mAdLogoView: View? = null
    @Volatile
    var mPureSkipView: View? = null
    @Volatile
    var mSkipView: View? = null
    @Volatile
    var mFloatView: View? = null
    @Volatile
    var offsetY: Int? = null
    open fun setAdLogoView(adLogoView: View) {
        mAdLogoView = adLogoView
    }

    /**
     * Null until setAdLogoLayoutParams sets it or getDefaultAdLogoViewLayoutParams first builds
     * it. After that, both default logo paths reuse this same instance.
     */
    @Volatile
    var adLogoViewParams: FrameLayout.LayoutParams? = null
    open fun setAdLogoLayoutParams(adLogoViewParams: FrameLayout.LayoutParams) {
        this.adLogoViewParams = adLogoViewParams
    }

    // Created on first use: wrap-content, pinned to the top-left corner.
    private fun getDefaultAdLogoViewLayoutParams(): FrameLayout.LayoutParams {
        // Params already supplied through setAdLogoLayoutParams win here, and the defaults below
        // are skipped.
        if (adLogoViewParams == null) {
            adLogoViewParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            adLogoViewParams!!.gravity = Gravity.START or Gravity.TOP
            // Margins are given in dp and converted with ScreenUtils, so the 41.5 dp top and 13 dp
            // left offsets scale with screen density.
            adLogoViewParams!!.topMargin =
                ScreenUtils.dpToPx(context, 41.5f)
            adLogoViewParams!!.leftMargin =
                ScreenUtils.dpToPx(context, 13.0f)
        }
        return adLogoViewParams!!
    }

    /**
     * Builds a fresh label on each call, with 13 sp white text and a grey drop shadow. Its layout
     * params are the shared adLogoViewParams object, not a copy.
     */
    fun getDefaultAdLogoView(): View {
        val context = context
        val textView = TextView(context)
        textView.text = "广告"
        textView.setShadowLayer(1.0f, 0.0f, 1.0f, Color.parseColor("#6C6C6C"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
        textView.setTextColor(context.resources.getColor(android.R.color.white))
        textView.layoutParams = getDefaultAdLogoViewLayoutParams()
        return textView
    }

    /**
     * Each read builds a new FrameLayout; when mAdLogoView is null the container comes back empty.
     */
    val logoViewContainer: View
        get() {
            // A View can have only one parent, and addView throws if the logo is still attached to
            // an earlier container, so it is detached first.
            mAdLogoView?.let {
                ViewUtils.removeFromParent(it)
            }
            mAdLogoView?.visibility = View.VISIBLE
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            mAdLogoView?.let { it.layoutParams = params }
            val container: ViewGroup = FrameLayout(context)
            // addView with explicit params installs adLogoViewParams on the logo, so those params
            // position it inside the container.
            mAdLogoView?.let {
                container.addView(
                    it,
                    getDefaultAdLogoViewLayoutParams()
                )
            }
            return container
        }

}
