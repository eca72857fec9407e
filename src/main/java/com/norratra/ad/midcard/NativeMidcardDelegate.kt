/*
 * Runs a mid card over a native ad, from deciding whether it shows to laying it out, sliding it in
 * and out, and tearing it down. bindContainer() attaches a 1x1 timer view to the ad container.
 * Later, show() builds the card, slides it in and attaches a second timer view that reports
 * exposure and may slide the card out again. Client settings in mediaOption take priority over
 * server settings in adInfo.ui for whether, when and how long the card shows and how it is laid
 * out. The flags endcardShown, midcardClosed, showTimeReached, paused and exposeTimeReached gate
 * show(), and onMidcardHidden() clears endcardShown after a slide-out.
 */
package com.norratra.ad.midcard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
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

import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.color.ColorParser
import com.norratra.ad.concurrent.postToView
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.nativecard.NativeAdCardCallback
import com.norratra.ad.span.BadgeSpan
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.tmead.nativead.widget.ExposeView
import com.norratra.ad.util.ScreenUtils2
import com.norratra.ad.util.ViewUtils2
import com.norratra.adsdk.R

class NativeMidcardDelegate(tracker: NativeAdCardCallback, adInfo: AdInfo, adType: NativeAdType) : NativeAdDelegate(tracker, adInfo, adType) {
    /**
     * Set by either close control. While true, show() returns early until resetState() clears it.
     */
    var midcardClosed = false
    /**
     * Latest elapsed visible time, in milliseconds, reported by the expose view created in show().
     */
    var exposeTime = 0L
    /**
     * show() refuses to build the card until this is true.
     */
    var exposeTimeReached = false
    /**
     * Set when the display period ends without replay. It blocks every later show(), and
     * resetState() does not clear it.
     */
    var showTimeReached = false
    /**
     * Keeps the one-second expose report to a single firing for the life of this delegate, since
     * nothing here resets it.
     */
    var exposeReported = false
    /**
     * The card currently or last attached. onMidcardHidden() detaches it but keeps the reference;
     * only release() drops it.
     */
    var midcardView: View? = null
    var exposeView: ExposeView? = null

    /**
     * Volatile, so a write from another thread is seen by the next show() check. While true,
     * show() returns early.
     */
    @Volatile
    var paused = false
    /**
     * Read once at construction, so later changes to adInfo.ui do not move the expose target used
     * in show().
     */
    val midcardShowTime = getMidcardShowTime()

    /**
     * 返回中插的左边距(像素)
     */
    fun getMidcardLeftMargin(context: Context): Float {
        // Without client layout params the margin is 12dp, e.g. 36px at density 3. Truncating to
        // Int keeps it in whole pixels, matching the other branch.
        return if (mediaOption?.midcardLayoutParams == null) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                    context.applicationContext.resources.displayMetrics).toInt().toFloat()
        } else {
            var marginStart: Int
            val layoutParams = mediaOption?.midcardLayoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only margin-capable params carry a left margin; any other params fall back to the
            // same 12dp default.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                marginStart = layoutParams.leftMargin
            } else {
                marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                        context.applicationContext.resources.displayMetrics).toInt()
            }
            marginStart.toFloat()
        }
    }

    /**
     * Also serves as the off-screen distance in both slide animations.
     */
    fun getMidcardWidth(context: Context): Float {
        val width =
                context.applicationContext.resources.displayMetrics.widthPixels
        // Without client margin params the width is a fixed 800px. With them it is screen width
        // minus both margins, e.g. 1080 - 36 - 24 = 1020px.
        return if (mediaOption?.midcardLayoutParams == null) {
            800f
        } else {
            val layoutParams = mediaOption?.midcardLayoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                width.toFloat() - layoutParams.leftMargin - layoutParams.rightMargin
            } else {
                800f
            }
        }
    }

    /**
     * The JVM name avoids a clash with the generated getter of the midcardShowTime property, which
     * would otherwise also be getMidcardShowTime().
     */
    @JvmName("readMidcardShowTime")
    fun getMidcardShowTime(): Int = adInfo.ui?.midcardShowTime ?: 5000

    /**
     * 返回中插开始显示的时间，如果客户端没有配置，则取服务端配置的
     */
    fun getMidcardStartTime(): Int {
        // 客户端配置展示中插时间
        return mediaOption?.midcardStartTime?.toInt() ?: run {
            // 服务端配置展示中插时间
            adInfo.ui?.midcardStartTime
        } ?: 10000
    }

    /**
     * 返回中插是否显示
     */
    fun shouldShowMidcard(): Boolean {
        // An explicit client true or false wins outright. Otherwise a non-positive server show
        // time vetoes before the server needMidcard flag is consulted. Any other flag value, or a
        // missing ui, yields false.
        return if (mediaOption?.needMidcard == true) {
            CoreLog.d(TAG, "client config need midcard")
            true
        } else if (mediaOption?.needMidcard == false) {
            CoreLog.d(TAG, "client config no need midcard")
            false
        } else if (getMidcardShowTime() <= 0) {
            CoreLog.d(TAG, "server config midcard show time invalid")
            false
        } else if (adInfo.ui?.needMidcard == 1) {
            CoreLog.d(TAG, "server config need midcard")
            true
        } else false
    }

    /**
     * Clears only the shown and closed flags. showTimeReached, exposeTimeReached and
     * exposeReported keep their values, so a card that ran its full time stays blocked.
     */
    fun resetState() {
        endcardShown = false
        midcardClosed = false
    }

    /** Detaches the mid card and its expose timer from the view tree and drops them. */
    fun release() {
        midcardView?.let { ViewUtils2.removeFromParent(it) }
        exposeView?.let { ViewUtils2.removeFromParent(it) }
        midcardView = null
        exposeView = null
    }

    /**
     * Arms the start timer: an ExposeView counts visible time up to getMidcardStartTime() ms
     * (client value, else server value, else 10000) and hands this delegate to
     * MidcardExposeListener.
     */
    override fun bindContainer(container: ViewGroup) {
        // 如果不允许展示中插, 则不添加中插计时贴纸
        if (!midcardEnabled) {
            CoreLog.d(TAG, "addMidcardExposeView, can't show midcard, return")
            return
        }
        CoreLog.i(TAG, "addMidcardExposeView, midcard start time = ${getMidcardStartTime()}")
        val context = container.context
        // 中插开始计时的贴纸
        val midcardExposeView = ExposeView(context)
        // 开始中插的时间
        midcardExposeView.maxElapsedTime = getMidcardStartTime().toLong()
        // 计时的目标视图
        midcardExposeView.targetView = container
        // The listener receives both this delegate and the timer view it watches.
        midcardExposeView.setReachTargetShowTimeListener(MidcardExposeListener(this, midcardExposeView))
        // Sized 1x1 px so the timer takes no visible space in the container.
        container.addView(midcardExposeView, 1, 1)
    }

    /**
     * Slides the card left, from its left margin to one card width off-screen, over one second.
     * With autoPlay false, teardown runs as the slide starts; with autoPlay true, it runs after
     * the slide ends.
     */
    fun hideMidcard(autoPlay: Boolean) {
        CoreLog.d(TAG, "hideMidcard")

        midcardView?.let {
            var space = getMidcardLeftMargin(it.context)
            val slideOut =
                    ObjectAnimator.ofFloat(it, "translationX", space, -getMidcardWidth(it.context))
            slideOut.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    if (!autoPlay) {
                        onMidcardHidden(this@NativeMidcardDelegate)
                    }
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (autoPlay) {
                        onMidcardHidden(this@NativeMidcardDelegate)
                    }
                }
            })
            slideOut.duration = 1000
            slideOut.start()
        }
    }

    // 显示中插
    override fun show(animated: Boolean, detailPageType: Int?) {
        // The guards run in order and each one returns: already shown, closed, full time already
        // shown, paused, start time not reached, or the tracker reporting the card ready, which
        // the log calls an intercept.
        when {
            endcardShown -> {
                CoreLog.i(TAG, "showMidcard, has show midcard return")
                return
            }
            midcardClosed -> {
                CoreLog.i(TAG, "showMidcard, has closed midcard, return")
                return
            }
            showTimeReached -> {
                CoreLog.i(TAG, "showMidcard, has reached show time, return")
                return
            }
            paused -> {
                CoreLog.i(TAG, "showMidcard, has paused show, return")
                return
            }
            !exposeTimeReached -> {
                CoreLog.i(TAG, "showMidcard, but ad expose time not reached, return")
                return
            }
            cardTracker.isMidcardReady() -> {
                CoreLog.i(TAG, "showMidcard, but intercepted show")
                return
            }
        }

        val parentView =
                when {
                    // A client-supplied parent wins. Image-type ads use the card container and all
                    // other types use the media container.
                    mediaOption?.midcardViewParent != null -> {
                        mediaOption?.midcardViewParent
                    }
                    adType == NativeAdType.IMAGE_PORTRAIT ||
                    adType == NativeAdType.IMAGE_LANDSCAPE ||
                    adType == NativeAdType.IMAGE_LIST ||
                    adType == NativeAdType.BANNER_IMAGE ->
                        cardContainer
                    else ->
                        mediaContainer
                }

        if (parentView == null) {
            CoreLog.w(TAG, "showMidcard parentContainer is null, return")
            return
        }
        CoreLog.d(TAG, "showMidcard midcardShowTime:$midcardShowTime")
        // Marked as shown before any view work, so a repeated call stops at the first guard until
        // onMidcardHidden() clears it.
        endcardShown = true

        // 上报曝光相关的event
        exposeView = ExposeView(parentView.context).apply {
            targetShowTime = midcardShowTime
            setReachTargetShowTimeListener(object : ExposeView.ReachTargetShowTimeListener {
                override fun onElapsedTimeChanged(elapsedTime: Long) {
                    exposeTime = elapsedTime
                    // Type 1 exposure is reported once the card has been visible for at least 1000
                    // ms; exposeReported keeps it to one report.
                    if (!exposeReported && elapsedTime >= 1000) {
                        exposeReported = true
                        cardTracker.onMadEvent(MadReportEvent("expose", exposeType = 1, actionEntity = 7))
                    }
                }

                override fun onPlayedTimeChanged(playedTime: Long) {
                }

                override fun onTargetShowTimeReached() {
                    // 如果不是自动循环播放, 到达展示时长后移除中插
                    if (mediaOption?.autoReplay != true && adInfo.ui?.videoLooping != 1) {
                        CoreLog.d(TAG, "not auto replay, remove midcard")
                        // The flag is set before the slide-out so no later show() can reopen the
                        // card.
                        showTimeReached = true
                        hideMidcard(true)
                    }
                }
            })
        }
        // Added at 1x1, like the start timer in bindContainer().
        parentView.addView(exposeView, 1, 1)
        // Type 1 picks the big layout. 0, a missing value or any other value gets the default
        // layout.
        val midcardType = adInfo.ui?.midcardType ?: 0
        CoreLog.d(TAG, "[generateDefaultMidcard], midcardType = $midcardType")
        // A card left over from an earlier show() is detached before the field is replaced.
        midcardView?.let { ViewUtils2.removeFromParent(it) }
        if (mediaOption?.customMidcard == null) {
            midcardView =
                    if (midcardType == 1) {
                        LayoutInflater.from(parentView.context)
                                .inflate(R.layout.tme_ad_big_midcard, null)
                    } else {
                        LayoutInflater.from(parentView.context)
                                .inflate(R.layout.tme_ad_default_midcard, null)
                    }
            // Client params are used exactly as given; only params built here receive the margins
            // computed below.
            val layoutParams: ViewGroup.LayoutParams = mediaOption?.midcardLayoutParams ?: run {
                // Each known parent type gets params that pin the card to the parent's bottom
                // edge.
                when (parentView) {
                    is ConstraintLayout ->
                        ConstraintLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                    is RelativeLayout ->
                        RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        }
                    is LinearLayout ->
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            gravity = Gravity.BOTTOM
                        }
                    is FrameLayout ->
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            gravity = Gravity.BOTTOM
                        }
                    // 通用的布局参数,没有margin
                    else ->
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                }.apply {
                    // Only the generic else branch lacks margin support, so it is the one case
                    // left without margins.
                    if (this is ViewGroup.MarginLayoutParams) {
                        // Example for the small card: on a 1080x2340 screen the aspect ratio 0.46
                        // is below 0.5, so leftMargin = 1080 * 0.32 = 345px. On 1080x1920 the
                        // ratio is 0.56, giving 1080 * 0.38 = 410px. Right and bottom margins are
                        // 8dp each.
                        if (midcardType == 0) {
                            val screenWidth = parentView.context.applicationContext.resources.displayMetrics.widthPixels
                            val screenHeight = parentView.context.applicationContext.resources.displayMetrics.heightPixels
                            // 根据屏幕宽高比选择左边距占屏幕宽度的比例
                            val widthRatio = if (screenWidth.toFloat() / screenHeight >= 0.5f) 0.38 else 0.32
                            CoreLog.d(TAG, "ratio = $widthRatio")
                            // 小中插, 左边距按屏幕宽度的比例计算
                            leftMargin = (screenWidth * widthRatio).toInt()
                            rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                                    parentView.context.applicationContext.resources.displayMetrics).toInt()
                            bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                                    parentView.context.applicationContext.resources.displayMetrics).toInt()
                        } else {
                            // Other types use 12dp left and bottom margins, matching the default
                            // in getMidcardLeftMargin().
                            leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                                    parentView.context.applicationContext.resources.displayMetrics).toInt()
                            bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                                    parentView.context.applicationContext.resources.displayMetrics).toInt()
                        }
                    }
                }
            }
            // When a client parent exists it was also chosen as parentView, so both branches add
            // to the same group.
            mediaOption?.midcardViewParent?.addView(midcardView, layoutParams) ?: run {
                parentView.addView(midcardView, layoutParams)
            }
        } else {
            // The client's card is detached from any current parent before being re-added. Its
            // params default to full width and wrap-content height.
            midcardView = mediaOption!!.customMidcard!!
            ViewUtils2.removeFromParent(midcardView!!)
            val layoutParams: ViewGroup.LayoutParams = mediaOption?.midcardLayoutParams
                    ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
            parentView.addView(midcardView, layoutParams)
        }

        // Binding runs on default and custom cards alike; any id lookup that finds nothing is
        // skipped.
        midcardView?.let { bindMidcardViews(it, midcardType) }
        midcardView?.run {
            // The whole card is clickable and reports a widget click. The close views and the
            // button get their own handlers in bindMidcardViews().
            isClickable = true
            tag = 2
            setOnClickListener { view -> onMidcardClicked(this@NativeMidcardDelegate, view) }
        }
        cardTracker.onMidcardShown()
        // 动画显示
        midcardView?.run {
            // Kept hidden until the slide-in starts, so the card does not flash at its laid-out
            // position first.
            visibility = View.GONE
            var endX = getMidcardLeftMargin(context)
            // Animates absolute x from one card width past the left edge to the left margin.
            ValueAnimator.ofFloat(-getMidcardWidth(context), endX)
                    .apply {
                        addUpdateListener { animation -> setAnimatedX(this@run, animation) }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                midcardView?.visibility = View.VISIBLE
                            }
                        })
                        // A 1 ms run keeps the non-animated path on the same listener and end
                        // position.
                        duration = if (animated) 1000 else 1
                        start()
                    }
        }

        // Type 2 exposure is reported immediately on show, separately from the one-second type 1
        // report.
        cardTracker.onMadEvent(MadReportEvent("expose", exposeType = 2, actionEntity = 7))
        // 上报中插曝光
        cardTracker.onViewExpose("midcard")
    }

    /**
     * Clears endcardShown so a later show() can pass its first guard. Then it detaches both views
     * while keeping their references, and notifies the tracker of the hide and then the end.
     */
    private fun onMidcardHidden(midcardDelegate: NativeMidcardDelegate) {
        midcardDelegate.endcardShown = false
        midcardDelegate.midcardView?.run { ViewUtils2.removeFromParent(this) }
        midcardDelegate.exposeView?.run { ViewUtils2.removeFromParent(this) }
        midcardDelegate.cardTracker.notifyMidcardHide()
        midcardDelegate.cardTracker.onMidcardEnd()
    }

    /**
     * Writes absolute x, which is left plus translationX, from the animator's current value.
     */
    private fun setAnimatedX(midcardView: View, animation: ValueAnimator) {
        midcardView.x = animation.animatedValue as Float
    }

    /**
     * Uses the same slide-out and autoPlay timing as hideMidcard().
     */
    fun dismissMidcard(autoPlay: Boolean) {
        CoreLog.i(TAG, "hideMidcard")
        midcardView?.let {
            var space = getMidcardLeftMargin(it.context)
            val slideOut = ObjectAnimator.ofFloat(it, "translationX", space, -getMidcardWidth(it.context))
            slideOut.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    if (!autoPlay) {
                        onMidcardHidden(this@NativeMidcardDelegate)
                    }
                }
                override fun onAnimationEnd(animator: Animator) {
                    if (autoPlay) {
                        onMidcardHidden(this@NativeMidcardDelegate)
                    }
                }
            })
            slideOut.duration = 1000
            slideOut.start()
        }
    }

    fun bindMidcardViews(view: View, midcardType: Int) {
        view.findViewById<TextView?>(R.id.tme_ad_midcard_title)?.text = adInfo.ui?.corporateImageName ?: ""
        view.findViewById<TextView?>(R.id.tme_ad_midcard_desc)?.apply {
            // showAdLogoInMidcard false shows the plain description. True on a big card appends
            // the label and trims to two lines. Null, or true on a small card, leaves the layout's
            // text untouched.
            if (mediaOption?.showAdLogoInMidcard == false) {
                text = getDescription()
            } else if (mediaOption?.showAdLogoInMidcard == true && midcardType == 1){
                val adLabel = " ${AD_LOGO}"
                val textWithLogo = "${getDescription()}${adLabel}"
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                maxLines = 2 // 设置最大行数为2
                text = textWithLogo
                ellipsize = TextUtils.TruncateAt.MIDDLE
                // The first pass drops 4 extra characters before the label; each retry in
                // truncateText drops one more.
                truncateText(this, textWithLogo, 4, AD_LOGO)
            }
        }
        CoreLog.d(TAG, "title = ${adInfo.ui?.corporateImageName?: ""}, desc = " + "${getDescription()}")
        val iconView = view.findViewById<ImageView?>(R.id.tme_ad_midcard_icon)
        iconView?.run {
            contentDescription = adInfo.ui?.corporateImageName?: ""
        }
        ImageLoader.display(getMaterialInfo().imgUrl, iconView)

        val closeLl = view.findViewById<LinearLayout?>(R.id.tme_ad_close_ll)
        val closeBtn = view.findViewById<ImageView?>(R.id.tme_ad_close_btn)
        // Both close targets mark the card closed and slide it out with autoPlay true, so teardown
        // waits for the animation to end.
        closeLl?.setOnClickListener { v -> onCloseClicked(this, v) }
        closeBtn?.setOnClickListener { v -> onCloseButtonClicked(this@NativeMidcardDelegate, v) }

        view.findViewById<TextView?>(R.id.tme_ad_midcard_btn)?.apply {
            // A server label wins. Otherwise type 0 gets the short label and other types the long
            // one; an empty server label also falls back to the long one.
            val btnText = adInfo.ui?.midcardButtonText ?: run {
                val midcardType = adInfo.ui?.midcardType ?: 0
                if (midcardType == 0) {
                    "详情"
                } else {
                    "查看详情"
                }
            }
            text = if (btnText.isNullOrEmpty()) {
                "查看详情"
            } else {
                btnText
            }
            tag = 1000
            setOnClickListener { v -> onMidcardButtonClicked(this@NativeMidcardDelegate, v) }
        }?.let { midcardButtonColor ->
            val colorString = adInfo.ui?.actionButtonColor
            // The return leaves bindMidcardViews itself, because let is inline. With no server
            // color, the layout's own background is kept.
            if (colorString.isNullOrEmpty()) {
                return
            }
            // An unparsable color falls back to a fixed default instead of skipping the
            // background.
            val color = ColorParser.parseColor(colorString) ?: 0xFF22D59C.toInt()
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(color)
                cornerRadius = ScreenUtils2.dpToPx(view.context, 25f).toFloat()
            }
            midcardButtonColor.background = drawable
        }
    }

    /**
     * Posted so lineCount and layout are read after the text has been laid out. Past two lines, it
     * keeps text up to the visible end of line index 1, minus endIndex characters, and appends an
     * ellipsis and the label. For example, an end of 40 with endIndex 4 keeps 36 characters.
     */
    fun truncateText(textView: TextView, text: String, endIndex: Int, logoText: String) {
        try {
            // 等待textView加载完成后,再进行截取
            textView.postToView {
                // 获取textView的行数
                val lineCount = textView.lineCount

                // 如果超过2行,则进行截取
                val truncatedText = if (lineCount > 2) {
                    val endOfFirstLine = textView.layout.getLineVisibleEnd(1)
                    val truncatedText = text.substring(0, endOfFirstLine - endIndex)
                    "$truncatedText... $logoText"
                } else {
                    text
                }

                // 设置截取后的文本
                textView.text = truncatedText

                // 如果还是超过2行,则继续截取,直到不超过2行
                if (textView.lineCount > 2) {
                    // Each retry cuts from the original full text, not the already shortened one,
                    // with one more character removed.
                    truncateText(textView, text, endIndex + 1, logoText)
                } else {
                    setSpannableText(textView)
                }
            }
        } catch (t: Throwable) {
            CoreLog.d(TAG, "getTruncatedString, error: ", t)
        }
    }

    /**
     * Both truncateText outcomes end with AD_LOGO, so the badge span placed over the final
     * AD_LOGO.length characters covers exactly the label.
     */
    private fun setSpannableText(textView: TextView) {
        CoreLog.d(TAG, "setSpannableText")
        val text = SpannableString(textView.text)
        // If parsing returns null, the same color is built from the literal value.
        val backgroundColor = ColorParser.parseColor("#FFC0BEC1") ?: 0xFFC0BEC1.toInt()
        val badgeSpan = BadgeSpan(
                backgroundColor,
                textColor = Color.WHITE,
                horizontalPadding = ScreenUtils2.dpToPx(textView.context, 2f).toFloat(),
                textSize = ScreenUtils2.dpToPx(textView.context, 8f).toFloat(),
                icon = null,
                style = android.graphics.Paint.Style.FILL
        )
        text.setSpan(badgeSpan, textView.text.length - AD_LOGO.length, textView.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
    }

    private companion object {
        private const val TAG = "NativeMidcardDelegate"
        private const val AD_LOGO = "广告"

        /**
         * Card clicks and button clicks both report the "midcard" widget to the tracker, passing
         * the view that was tapped.
         */
        private fun onMidcardClicked(midcardDelegate: NativeMidcardDelegate, view: View) {
            CoreLog.d(TAG, "midcard onclick")
            midcardDelegate.cardTracker
                    .onWidgetClick(view, "midcard")
        }

        private fun onMidcardButtonClicked(midcardDelegate: NativeMidcardDelegate, view: View) {
            CoreLog.d(TAG, "midcard btn onclick")
            midcardDelegate.cardTracker
                    .onWidgetClick(view, "midcard")
        }

        /**
         * Marking the card closed first keeps show() from reopening it once the slide-out tears it
         * down.
         */
        private fun onCloseClicked(midcardDelegate: NativeMidcardDelegate, view: View) {
            midcardDelegate.midcardClosed = true
            midcardDelegate.hideMidcard(true)
        }

        private fun onCloseButtonClicked(midcardDelegate: NativeMidcardDelegate, view: View) {
            midcardDelegate.midcardClosed = true
            midcardDelegate.hideMidcard(true)
        }
    }
}
