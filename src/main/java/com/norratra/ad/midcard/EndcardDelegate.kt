/*
 * Shows an end card over the video's media container and reports its exposure, progress and clicks
 * to cardTracker. shouldShowEndcard decides whether a card is wanted, letting client options
 * override server config. show takes a custom view or inflates one of two layouts, then fills it
 * through bindEndcardViews. It adds an ExposeView timer and then the card to mediaContainer.
 * endcardShown blocks a second show until hideEndcard, release or resetState clears it, and
 * checkCachedShow hides a shown card when GlobalCache holds true for the ad's playSeq.
 */
package com.norratra.ad.midcard

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.base.widget.BlurBGImageView
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.concurrent.postToView
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.nativecard.NativeAdCardCallback
import com.norratra.ad.runtime.GlobalCache
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.nativead.widget.ExposeView
import com.norratra.ad.util.ScreenUtils
import com.norratra.ad.util.ViewUtils
import com.norratra.adsdk.R

class EndcardDelegate(cardTracker: NativeAdCardCallback, adInfo: AdInfo, adType: NativeAdType)
    : NativeAdDelegate(cardTracker, adInfo, adType) {
    // 视频时间
    var playedTime = 0

    /**
     * Set by show to the card view in use; release detaches it and sets it to null, while
     * hideEndcard only detaches it.
     */
    var endcardView: View? = null
    /**
     * The timer view added by show; hideEndcard removes it and sets it to null.
     */
    private var endcardExposeView: View? = null
    /**
     * Makes the one-second exposure event fire at most once; hideEndcard leaves it set, so only
     * resetState lets a later show report it again.
     */
    var endcardExposed = false
    /**
     * Both timings are read once, at construction; with no server value the card starts at 15000
     * ms and must stay 5000 ms.
     */
    val endcardStartTime = resolveEndcardStartTime()
    val endcardShowTime = resolveEndcardShowTime()
    /**
     * Click source passed to onCardClick; null falls back to "endcard".
     */
    var endcardSource: String? = null
    fun resolveEndcardShowTime(): Int {
        return adInfo.ui?.endcardShowTime ?: 5000
    }

    fun resolveEndcardStartTime(): Int {
        // 默认15s后展示
        return adInfo.ui?.endcardStartTime ?: 15000
    }

    /**
     * The checks run in order and the first match wins. Client auto replay beats everything, then
     * server looping (videoLooping 1), then the client's needEndcard if set, then the server's
     * needEndcard == 1. Example: mediaOption null and server needEndcard 1 gives true.
     */
    fun shouldShowEndcard(): Boolean {
        when {
            mediaOption?.autoReplay == true -> {
                CoreLog.debug("NativeAdEndcardDelegate", "client config auto replay, dont show endcad")
                return false
            }
            adInfo.ui?.videoLooping == 1 -> {
                CoreLog.debug("NativeAdEndcardDelegate", "server config auto replay, dont show endcard")
                return false
            }
            mediaOption?.needEndcard == false -> {
                CoreLog.debug("NativeAdEndcardDelegate", "client config no need endcard")
                return false
            }
            mediaOption?.needEndcard == true -> {
                CoreLog.debug("NativeAdEndcardDelegate", "client config need endcard")
                return true
            }
            adInfo.ui?.needEndcard == 1 -> {
                return true
            }
            else -> {
                CoreLog.debug("NativeAdEndcardDelegate", "server config no need endcard")
                return false
            }
        }
    }

    /**
     * Acts only while a card is shown. A null playSeq or a failed cache lookup counts as not
     * cached. Only a cached Boolean true hides the card.
     */
    fun checkCachedShow() {
        if (!endcardShown) {
            return
        }
        val playSeq = adInfo.playSeq
        var cached: Any? = null
        if (playSeq != null) {
            try {
                cached = GlobalCache.cache[playSeq]
            } catch (e: Throwable) {
                CoreLog.debug("GlobalCache", "get error, key:$playSeq", e)
            }
        }
        if (cached == true) {
            hideEndcard(false)
        }
    }

    /**
     * Returns early if a card is already shown or there is no mediaContainer. Then it marks the
     * card shown, builds and binds the view, starts the expose timer and attaches the card.
     */
    override fun show(isForceShow: Boolean, source: Int?) {
        if (endcardShown) {
            CoreLog.warn("NativeAdEndcardDelegate", "already show endcard, return")
            return
        }
        val container = mediaContainer
        if (container == null) {
            CoreLog.warn("NativeAdEndcardDelegate", "showEndcard mediaContainer is null, return")
            return
        }
        // Called before the shown flag is set and before any view is built.
        cardTracker.beforeEndcardShow()
        endcardShown = true
        // endcardType 1 uses the full-screen layout and anything else the default one. A custom
        // endcard is used as given but still goes through bindEndcardViews, which only touches
        // views with the known ids.
        val endcardView = if (mediaOption?.customEndcard == null) {
            val context = container.context
            val endCardType = adInfo.ui?.endcardType ?: 0
            LogHelper.log("endcardType = ", endCardType, "NativeAdEndcardDelegate")
            if (endCardType == 1) {
                LayoutInflater.from(context).inflate(R.layout.tme_ad_full_screen_endcard, null)
            } else {
                LayoutInflater.from(context).inflate(R.layout.tme_ad_default_endcard, null)
            }
        } else {
            mediaOption?.customEndcard
        }!!
        this.endcardView = endcardView
        bindEndcardViews(endcardView)

        endcardView.isClickable = true

        // The card root gets tag 1 and the action button tag 1000; clicks on either go to
        // onCardClick with the same source.
        endcardView.tag = 1
        endcardView.setOnClickListener {
            CoreLog.debug("NativeAdEndcardDelegate", "endcard onclick")
            cardTracker.onCardClick(it, endcardSource ?: "endcard")
        }
        val exposeListener: ExposeView.ReachTargetShowTimeListener
        val exposeView = ExposeView(container.context).apply {
            targetShowTime = endcardShowTime
            // playedTime is capped at endcardStartTime. Example: playedTime 8000 gives 8000 + 5000
            // = 13000; playedTime 20000 gives 15000 + 5000 = 20000.
            val endTime = if (playedTime < endcardStartTime) { playedTime + endcardShowTime } else { endcardStartTime + endcardShowTime }
            exposeListener = object : ExposeView.ReachTargetShowTimeListener {
                override fun onElapsedTimeChanged(elapsedMillis: Long) {
                    // After 1000 ms of elapsed display, one exposure with exposeType 1 is
                    // reported.
                    if (!endcardExposed && elapsedMillis >= 1000){
                        endcardExposed = true
                        // 终屏展示满1秒后上报一次曝光
                        cardTracker.onMadEvent(
                                MadReportEvent(
                                        "expose",
                                        exposeType = 1,
                                        actionEntity = source ?: 1
                                )
                        )
                    }
                }

                override fun onTargetShowTimeReached() {
                    CoreLog.info("NativeAdEndcardDelegate", "onReachTargetShowTime")
                    // Removes only the timer view; the card stays until hideEndcard or release.
                    mediaContainer?.removeView(this@apply)
                    cardTracker.onEndcardShowTimeReached()
                }

                override fun onPlayedTimeChanged(playedMillis: Long) {
                    // Uses the same cap as endTime, so progress counts up to it. Example:
                    // playedTime 8000 and playedMillis 2000 report 10000 of 13000.
                    val playTime = if (playedTime <= endcardStartTime) playedTime.toLong() else endcardStartTime.toLong()
                    val consecutivePlayedTime = playTime + playedMillis
                    cardTracker.onEndcardProgress(consecutivePlayedTime.toInt(), endTime.toInt())
                }
            }
            setReachTargetShowTimeListener(exposeListener)
        }
        // The timer is added before the card, so the card draws above it.
        container.addView(exposeView)
        endcardExposeView = exposeView

        // 监听终屏曝光
        cardTracker.onMadEvent(
                MadReportEvent(
                        "expose",
                        width = container.width,
                        height = container.height,
                        exposeType = 2,
                        actionEntity = source ?: 1
                )
        )
        // sdk内部将endcard View添加到container
        endcardView.apply {
            CoreLog.info("NativeAdEndcardDelegate","showEndcard, addView")
            // Layout params are matched to the container's type so the card fills and centres in
            // it; other containers get plain match-parent params.
            val containerWidth = ViewGroup.LayoutParams.MATCH_PARENT
            val containerHeight = ViewGroup.LayoutParams.MATCH_PARENT
            val endcardLayoutParams = when (container) {
                is ConstraintLayout -> ConstraintLayout.LayoutParams(containerWidth, containerHeight).apply {
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                }
                is FrameLayout -> FrameLayout.LayoutParams(containerWidth, containerHeight).apply {
                    gravity = Gravity.CENTER
                }
                is LinearLayout -> LinearLayout.LayoutParams(containerWidth, containerHeight).apply {
                    gravity = Gravity.CENTER
                }
                is RelativeLayout -> RelativeLayout.LayoutParams(containerWidth, containerHeight).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                else -> ViewGroup.LayoutParams(containerWidth, containerHeight)
            }
            container.addView(this, endcardLayoutParams)
        }

        // onEndcardShow is called before onCardShow("endcard").
        cardTracker.onEndcardShow()
        cardTracker.onCardShow("endcard")
    }



    /** Clears the shown/exposed flags and the played time, so the end card can show again. */
    fun resetState() {
        endcardShown = false
        endcardExposed = false
        playedTime = 0
    }

    /** Detaches the end card from the view tree and drops it. */
    fun release() {
        endcardView?.let { ViewUtils.removeView(it) }
        endcardView = null
        endcardShown = false
    }

    /**
     * Detaches both the card and the timer and clears endcardShown; endcardView keeps its
     * reference.
     */
    fun hideEndcard(needResume: Boolean) {
        endcardView?.let {
            ViewUtils.removeView(it)
        }
        endcardExposeView?.let {
            ViewUtils.removeView(it)
        }
        endcardExposeView = null
        endcardShown = false

    }

    /**
     * Views are looked up by id for the chosen type, and any id not found is skipped. Any
     * exception is logged and swallowed, so show still attaches the card.
     */
    fun bindEndcardViews(view: View) {
        try {
            val context = view.context
            val endcardType = adInfo.ui?.endcardType ?: 0
            CoreLog.debug("NativeAdEndcardDelegate", "endcardType = $endcardType")
            when (endcardType) {
                1 -> {
                    // 全屏样式
                    (view.findViewById(R.id.tme_ad_end_blur_image) as BlurBGImageView?)?.let { blurView ->
                        fun applyBlur() {
                            blurView.startBlur(mediaContainer, null)
                        }
                        // Blurs from mediaContainer, deferred through postToView instead of
                        // running during binding.
                        blurView.postToView { applyBlur() }
                    }
                    (view.findViewById(R.id.tme_ad_endcard_icon) as TMEAdRoundImageView?)?.let { iconView ->
                        val imageInfo = getMaterialInfo()
                        // getMaterialInfo gives the cached logo file if it exists, else the logo
                        // URL, else an empty string.
                        val imageUrl = imageInfo.imgUrl
                        ImageLoader.display(imageUrl, iconView)
                    }
                    (view.findViewById(R.id.tme_ad_endcard_name) as TextView?)?.let { nameView ->
                        nameView.text = adInfo.ui?.corporateImageName ?: ""
                    }
                    (view.findViewById(R.id.tme_ad_endcard_desc) as TextView?)?.let { descView ->
                        descView.text = getDescription()
                    }
                    (view.findViewById(R.id.tme_ad_endcard_btn) as TextView?)?.let { btnView ->
                        btnView.text = adInfo.ui?.buttonTxt ?: ""
                        btnView.tag = 1000
                        btnView.setOnClickListener {
                            CoreLog.debug("NativeAdEndcardDelegate", "endcard btn onclick")
                            cardTracker.onCardClick(it, endcardSource ?: "endcard")
                        }
                    }
                    (view.findViewById(R.id.tme_ad_endcard_close) as ImageView?)?.let { closeView ->
                        closeView.visibility = View.GONE
                    }
                }
                else -> {
                    // 默认样式
                    (view.findViewById(R.id.tme_ad_tv_action) as TextView?)?.let { btnView ->
                        if (mediaOption?.endcardButtonColor != null) {
                            // Built only when a button color is set: a rectangle with a 20 dp
                            // corner radius.
                            val buttonDrawable = GradientDrawable()
                            buttonDrawable.shape = GradientDrawable.RECTANGLE
                            val color = mediaOption?.endcardButtonColor
                            buttonDrawable.setColor(color!!)
                            buttonDrawable.cornerRadius = ScreenUtils.dpToPx(context, 20f).toFloat()
                            btnView.background = buttonDrawable
                        }
                        mediaOption?.endcardButtonTextColor?.let {
                            // The text color is converted with toInt before use.
                            btnView.setTextColor(it.toInt())
                        }
                        val defaultEndcardText = "点击查看详情"
                        // A null or an empty endcardButtonText both fall back to the default text.
                        val buttonText = adInfo.ui?.endcardButtonText ?: defaultEndcardText
                        btnView.text = if (buttonText.isNotEmpty()) buttonText else defaultEndcardText
                        btnView.tag = 1000
                        btnView.setOnClickListener {
                            CoreLog.debug("NativeAdEndcardDelegate", "endcard btn onclick")
                            cardTracker.onCardClick(it, endcardSource ?: "endcard")
                        }
                    }

                    (view.findViewById(R.id.tme_ad_iv_logo) as TMEAdRoundImageView?)?.let { iconView ->
                        iconView.setToCircleImageView()
                        val imageInfo = getMaterialInfo()
                        val imageUrl = imageInfo.imgUrl
                        ImageLoader.display(imageUrl, iconView)
                    }
                }
            }
        } catch (e: Throwable) {
            // Only the message is logged; the stack trace is dropped.
            CoreLog.error("NativeAdEndcardDelegate", e.message.toString())
        }
    }

}
