/*
 * Builds an overlay on a feed ad's media view: a bottom-pinned constraint layout holding the
 * advertiser logo and name, a description of up to two lines and a full-width action button, plus
 * an optional ad mark with a close icon added straight to the media view. bindView creates all of
 * these views once, and the overridden callbacks then act on the stored references. The action
 * button stays hidden until playback progress passes a configured start time. It is then shown and
 * its background animates in two phases: first from transparent to a highlight colour, then, after
 * a delay, to the button colour. The shouldAnimate and highlightPending flags and the shared
 * highlightRunnable tie progress updates, animation end and play end together.
 */
package com.norratra.ad.feedlayout

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.color.ColorParser
import com.norratra.ad.feed.FeedAdInfo
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.util.dpToPx
import com.norratra.ad.util.DisplayUtil
import com.norratra.adsdk.R

/**
 * All constructor arguments go unchanged to BaseFeedAdLayout, and the methods here reach
 * mediaView, context, feedAdInfo and mediaOption through the base class.
 */
class MidCardFeedAdLayout(
    mediaView: FeedLayoutMediaView,
    context: Context,
    feedAdInfo: FeedAdInfo,
    index: Int,
    isFirst: Boolean,
    mediaOption: PlayerConfig,
    playSeq: String,
    isReplay: Boolean,
    isFullscreen: Boolean
) : BaseFeedAdLayout(
    mediaView,
    context,
    feedAdInfo,
    index,
    isFirst,
    mediaOption,
    playSeq,
    isReplay,
    isFullscreen
) {
    /**
     * Stays null until bindView runs, and every later use goes through a safe call, so callbacks
     * that arrive before binding do nothing.
     */
    private var contentLayout: ConstraintLayout? = null
    /**
     * Besides showing the call to action, this view is the handler that posts highlightRunnable
     * and that onPlayEnd removes it from.
     */
    private var actionButton: TextView? = null

    /**
     * Makes sure the first animation starts only once, although progress callbacks keep arriving
     * after the threshold has passed.
     */
    private var shouldAnimate = true
    /**
     * While true, animateActionButton runs phase one (transparent to highlight). onAnimationEnd
     * sets it to false, so the next call runs phase two.
     */
    private var highlightPending = true

    /**
     * Kept in a field so that onPlayEnd can remove the same instance that was posted.
     */
    private val highlightRunnable = Runnable {
        onHighlightTimeout()
    }

    /**
     * Only contentLayout is toggled. The ad mark is added to mediaView itself, so it stays as it
     * is.
     */
    override fun onVisibilityChanged(visibility: Boolean) {
        if (visibility) {
            contentLayout?.visibility = View.VISIBLE
        } else {
            contentLayout?.visibility = View.GONE
        }
    }

    private fun onCloseButtonClick(view: View?) {
        // Only a listener of type ExpressControllerListener receives the close event. Any other
        // listener type, or null, turns the click into a no-op.
        when (val listener = mediaView.controllerListener) {
            is ExpressMediaControllerView.ExpressControllerListener -> listener.onCloseButtonClicked()
        }
    }

    private fun onActionButtonClick(view: View?) {
        view?.let { mediaView.handleCoverClick(it) }
    }

    private fun onHighlightTimeout() {
        animateActionButton()
    }

    /**
     * Removing the pending runnable keeps phase two from starting after playback ends. An
     * animation that is already running is not touched.
     */
    override fun onPlayEnd() {
        actionButton?.removeCallbacks(highlightRunnable)
    }

    override fun onProgressChanged(currentTime: Int, totalTime: Int, bufferPercent: Int) {
        // Uses ui.buttonStartTime, or 1000 when ui or the field is null, and compares it with
        // currentTime in the same unit. For example, with no ui config, 1200 shows the button and
        // starts the animation, while 800 does nothing.
        val showButtonAt = feedAdInfo.adInfo.ui?.buttonStartTime ?: 1000
        if (currentTime >= showButtonAt) {
            actionButton?.visibility = View.VISIBLE
            // Visibility is set again on every later callback, but the flag lets the animation
            // start only on the first call that passes the threshold.
            if (shouldAnimate) {
                shouldAnimate = false
                animateActionButton()
            }
        }
    }

    override fun bindView() {
        contentLayout = ConstraintLayout(context)
        val contentParams =
            ConstraintLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        contentParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        // A configured value of 0 counts as unset and becomes 20dp. It is applied as bottom
        // padding of contentLayout, not as a margin.
        val bottomMargin = mediaOption.feedAdLayoutBottomMargin.let {
            if (it == 0) context.dpToPx(20f) else it
        }
        contentLayout?.setPadding(context.dpToPx(20f), 0, context.dpToPx(102f), bottomMargin)
        mediaView.addView(contentLayout, contentParams)

        // The logo needs a fixed id because the name and description constrain to it. The corner
        // radius is set to the same 32dp as its width and height.
        val logo = TMEAdRoundImageView(context).apply {
            id = R.id.tme_ad_iv_logo
            radius = context.dpToPx(32f)
        }
        val logoW = context.dpToPx(32f)
        val logoH = logoW
        val logoParams = ConstraintLayout.LayoutParams(logoW, logoH)
        logoParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        logoParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        contentLayout?.addView(logo, logoParams)
        ImageLoader.display(feedAdInfo.logoUrl, logo)

        val logoText = TextView(context)
        val logoTextParams =
            ConstraintLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        logoTextParams.leftMargin = context.dpToPx(10f)
        // Constraining both top and bottom to the logo centres the name vertically beside it.
        logoTextParams.startToEnd = logo.id
        logoTextParams.topToTop = logo.id
        logoTextParams.bottomToBottom = logo.id

        logoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        logoText.setTextColor(Color.WHITE)
        logoText.setTypeface(Typeface.DEFAULT_BOLD)
        logoText.text = feedAdInfo.adInfo.ui?.corporateImageName
        contentLayout?.addView(logoText, logoTextParams)

        // The id is required because the action button is placed below this view by id.
        val tvDesc = TextView(context).apply { id = R.id.tme_ad_tv_desc }
        val tvDescParams = ConstraintLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        tvDescParams.topToBottom = logo.id
        tvDescParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        tvDescParams.topMargin = context.dpToPx(12f)

        val longDesc = feedAdInfo.adInfo.ui?.desc ?: ""
        val defaultDesc = feedAdInfo.adInfo.ui?.txt ?: ""
        // Falls back to txt only when desc is null or empty. If both are missing, the text is
        // empty.
        val desc = if (!TextUtils.isEmpty(longDesc)) {
            longDesc
        } else {
            defaultDesc
        }
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tvDesc.setTextColor(Color.WHITE)
        // setLineHeight is available from API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            tvDesc.lineHeight = tvDesc.context.dpToPx(21f)
        }
        tvDesc.text = desc
        tvDesc.maxLines = 2
        tvDesc.ellipsize = TextUtils.TruncateAt.END
        contentLayout?.addView(tvDesc, tvDescParams)

        addClickAreaLayer()

        actionButton = TextView(context)
        val actionButtonParams =
            ConstraintLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
        // Placed below the description at full width, so its width is the parent width minus the
        // 20dp start and 102dp end padding.
        actionButtonParams.topToBottom = tvDesc.id
        actionButtonParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        actionButtonParams.topMargin = context.dpToPx(14f)

        val defaultBtnBgColor = 0x4dffffff
        val actionBtnBgColor = ColorParser.parserColor("") ?: defaultBtnBgColor

        val backgroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(actionBtnBgColor)
            cornerRadius = context.dpToPx(4f).toFloat()
        }

        // A non-empty button text gets two spaces added, and the last space is then covered by the
        // arrow image. For example, "Play" becomes "Play  " (length 6), and the span covers index
        // 5 to 6.
        val actionText =
            if (feedAdInfo.actionButtonText.isNotEmpty()) "${feedAdInfo.actionButtonText}  " else
                if (feedAdInfo.adInfo.base?.productType == 12) "" else ""
        val spannable = SpannableString(actionText)
        val arrowDrawable =
            ImageSpan(
                context,
                R.drawable.tme_ad_action_button_arrow,
                DynamicDrawableSpan.ALIGN_CENTER
            )
        // With an empty text no span is set, since length - 1 would be -1.
        if (actionText.isNotEmpty()) spannable.setSpan(
            arrowDrawable, actionText.length - 1, actionText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val pH = context.dpToPx(20f)
        val pV = context.dpToPx(10f)
        // actionButton is a nullable var, so each call inside the block needs a safe call.
        with(actionButton) {
            this?.maxLines = 1
            this?.setTextColor(ColorParser.parserColor("") ?: Color.WHITE)
            this?.gravity = Gravity.CENTER
            this?.setPadding(pH, pV, pH, pV)
            this?.background = backgroundDrawable
            this?.text = spannable
        }
        contentLayout?.addView(actionButton, actionButtonParams)
        // INVISIBLE rather than GONE keeps the button's height reserved, so showing it later in
        // onProgressChanged does not shift the logo and description.
        actionButton?.visibility = View.INVISIBLE

        addCloseButton()

        actionButton?.tag = 1000
        actionButton?.setOnClickListener {
            onActionButtonClick(it)
        }
    }

    /**
     * Adds the ad mark only when ui.enableIconText is 1 and mediaOption.showAdLogoInMidcard is
     * false. Any other value, including a null ui, logs a line and returns without adding views.
     */
    private fun addCloseButton() {
        if (feedAdInfo.adInfo.ui?.enableIconText == 1) {
            if (mediaOption.showAdLogoInMidcard) {
                CoreLog.info(
                    "MidCardFeedAdLayoutImpl",
                    "addCloseButton, config show ad logo in midcard, return"
                )
                return
            }
        } else {
            CoreLog.info("MidCardFeedAdLayoutImpl", "addCloseButton, server config not show ad mark")
            return
        }

        val llParams = ConstraintLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            context.dpToPx(20f)
        )

        val llParent = LinearLayout(context).apply {
            // The click listener is on the container, so tapping either the text or the icon
            // reaches onCloseButtonClick.
            setOnClickListener {
                onCloseButtonClick(it)
            }
            orientation = LinearLayout.HORIZONTAL
        }
        llParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        llParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        llParams.rightMargin = context.dpToPx(20f)
        llParams.topMargin = context.dpToPx(54.5f)
        val bgColor =
            ColorParser.parserColor("")
                ?: -0x45C7C7C8
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(bgColor)
        drawable.cornerRadius = context.dpToPx(4f).toFloat()
        llParent.background = drawable

        context?.let {
            // icon text
            val llTextCloseParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            llTextCloseParams.leftMargin = context.dpToPx(2f)
            llTextCloseParams.rightMargin = context.dpToPx(2f)
            llTextCloseParams.gravity = Gravity.CENTER_VERTICAL
            val textClose = TextView(context).apply {
                text = feedAdInfo.adInfo.ui?.iconText ?: ""
            }
            textClose.setTextColor(
                ColorParser.parserColor("") ?: Color.WHITE
            )
            // The one-argument setTextSize reads its value in sp units.
            textClose.setTextSize(DisplayUtil.dpToPxFloat(5f))
            // ad logo with close icon
            val llCloseIconParams = LinearLayout.LayoutParams(
                context.dpToPx(12f),
                context.dpToPx(12f)
            )
            llCloseIconParams.leftMargin = context.dpToPx(2f)
            llCloseIconParams.rightMargin = context.dpToPx(2f)
            llCloseIconParams.gravity = Gravity.CENTER_VERTICAL
            val imageClose = ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_XY
            }
            imageClose.setImageResource(R.drawable.tme_ad_ad_logo_with_close)
            if (llParent.indexOfChild(textClose) == -1) {
                llParent.addView(textClose, llTextCloseParams)
            }
            if (llParent.indexOfChild(imageClose) == -1) {
                llParent.addView(imageClose, llCloseIconParams)
            }
        }
        // Attached to mediaView rather than contentLayout, so onVisibilityChanged does not hide
        // it.
        mediaView.addView(llParent, llParams)
    }

    // animate the background of the action button: the first run fades from transparent
    // to the highlight color, the delayed second run fades to the action button color
    private fun animateActionButton() {
        // Does nothing when the button is not bound yet or its background is not a
        // GradientDrawable. bindView sets a GradientDrawable as that background.
        actionButton?.let {
            val bgDrawable = it.background
            if (bgDrawable is GradientDrawable) {
                val startColor: Int
                val endColor: Int
                val defaultStartColor = 0x4dffffff
                val defaultOriginColor = -0xDD2A64
                val actionButtonColor = feedAdInfo.adInfo.ui?.actionButtonColor
                // Each phase sends its own exposure report: actionPos 25 for the highlight phase
                // and 26 for the fade to the button colour.
                if (highlightPending) {
                    // from transparent to highlight
                    startColor = Color.TRANSPARENT
                    endColor = ColorParser.parserColor("") ?: defaultStartColor
                    MADReportManager.reportExposeWithDefaults(
                        feedAdInfo.adInfo,
                        TypeRange(ExposeMode.LOOSE, 0, 50),
                        actionPos = 25
                    )
                } else {
                    // from highlight to the action button color
                    startColor =
                        ColorParser.parserColor("") ?: defaultStartColor
                    // The phase two end colour is the server's actionButtonColor when it is
                    // non-empty and parses to a colour. Otherwise it falls back to
                    // defaultOriginColor.
                    endColor = if (!actionButtonColor.isNullOrEmpty()) {
                        ColorParser.parserColor(actionButtonColor) ?: defaultOriginColor
                    } else {
                        ColorParser.parserColor("") ?: defaultOriginColor
                    }
                    MADReportManager.reportExposeWithDefaults(
                        feedAdInfo.adInfo,
                        TypeRange(ExposeMode.LOOSE, 0, 50),
                        actionPos = 26
                    )
                }

                // The "color" property makes the animator call GradientDrawable.setColor(int) on
                // each frame. ArgbEvaluator blends each channel on its own, where plain int steps
                // would pass through unrelated colours. Each phase lasts 500 ms.
                val colorAnim = ObjectAnimator.ofInt(bgDrawable, "color", startColor, endColor)
                colorAnim.duration = 500
                colorAnim.setEvaluator(ArgbEvaluator())
                colorAnim.start()
                colorAnim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The delay before phase two is ui.buttonHighlightTime, or 2000 ms when ui
                        // or the field is null. With the default, phase two starts 2000 ms after
                        // the 500 ms highlight ends.
                        val interval = feedAdInfo.adInfo.ui?.buttonHighlightTime ?: 2000
                        // Only the end of phase one schedules another run. The flag is cleared
                        // before posting, so the end of phase two sees false and stops, and the
                        // sequence runs at most twice per layout.
                        if (highlightPending) {
                            // highlight finished, schedule the fade to the button color
                            highlightPending = false
                            actionButton?.postDelayed(highlightRunnable, interval.toLong())
                        } // else second, do nothing
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
            }
        }
    }
}
