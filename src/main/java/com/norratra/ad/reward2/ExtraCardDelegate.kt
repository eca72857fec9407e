/*
 * Shows the extra-reward card over a reward video once playback passes a set time, and handles
 * closing it. Progress updates call showExtraRewardCard. That method checks mode flags and the
 * card texts, then inflates the card once through inflateExtraRewardCard and bindViews. It hides
 * the midcard, fills in the texts and starts a looping pulse animation, plus a rotation shake when
 * the ad is interactive. Clicking the card or its button runs onExtraCardClosed, which hides the
 * card and may bring the midcard back. The lifecycle overrides pause, restart and release the
 * animators that the start methods store in fields.
 */
package com.norratra.ad.reward2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.adsdk.R
import com.norratra.ad.avif.BitmapUtils
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward4.NestedScrollMode
import com.norratra.ad.reward4.SingleModeRewardAd
import com.norratra.ad.reward6.LargeScreenPopHandler
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isInteractiveAd
import com.norratra.ad.util.ScreenUtils2

/**
 * Subclasses may override showExtraRewardCard and onExtraCardClosed; the other lifecycle overrides
 * are final.
 */
open class ExtraCardDelegate(rewardLogic: RewardAdController, adInfo: AdInfo?, singleMode: SingleModeRewardAd) : BaseRewardDelegate(rewardLogic, adInfo, singleMode) {

    /**
     * Shown and shaken only for interactive ads; otherwise it stays as the layout defines it.
     */
    @JvmField
    var shakeImage: ImageView? = null
    /**
     * animView1 and animView2 pulse together in scale and alpha; bindViews starts both at alpha 0.
     */
    @JvmField
    var animView1: View? = null
    @JvmField
    var animView2: View? = null
    /**
     * Moves up and down in translationY rather than being scaled.
     */
    @JvmField
    var animView3: View? = null
    /**
     * Holds the pulse set from startAnimations, so hideExtraRewardCard and onDestroy can cancel
     * it.
     */
    @JvmField
    var extraRewardAnimSet: AnimatorSet? = null
    /**
     * The scale child of extraRewardAnimSet, kept so onDestroy can remove its update listener,
     * which writes to the anim views.
     */
    @JvmField
    var scaleAnimator: ValueAnimator? = null
    @JvmField
    var extraRewardContainer: ViewGroup? = null
    @JvmField
    var buttonContainer: ViewGroup? = null
    @JvmField
    var rewardButton: TextView? = null
    /**
     * Built once by startShakeAnim and reused across resumes until onDestroy clears it.
     */
    @JvmField
    var shakeAnimSet: AnimatorSet? = null
    @JvmField
    var iconView: ImageView? = null
    @JvmField
    var titleView: TextView? = null
    /**
     * Only its visibility is read; a visible end card blocks the extra card.
     */
    @JvmField
    var endCardLayout: ConstraintLayout? = null
    @JvmField
    var subtitleView: TextView? = null

    /**
     * Calls start() on the given set from onAnimationRepeat; the other callbacks do nothing.
     */
    class ShakeRepeatListener(private val animatorSet: AnimatorSet) : Animator.AnimatorListener {

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
            animatorSet.start()
        }

        override fun onAnimationStart(animator: Animator) {
        }
    }

    /**
     * Runs on a click of the card container or its button. After the card is hidden, the midcard
     * comes back only if midcards are enabled and the end card has not been shown, so the midcard
     * is not restored once the end card has appeared.
     */
    open fun onExtraCardClosed() {
        // Reported on every close, whatever the midcard state is.
        singleMode.reportAction(17)
        hideExtraRewardCard()
        val mode = singleMode
        if (mode.midcardEnabled && !mode.endcardShowed) {
            val midcardDelegate = mode.midcardDelegate
            if (midcardDelegate != null) {
                CoreLog.info("RewardAd_MidcardDelegate", "showMidCard")
                val container = midcardDelegate.minCardContainer
                if (container != null) {
                    container.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Hides the container and stops the pulse. clearAnimation only clears view Animations, while
     * cancelling extraRewardAnimSet stops the property animators from startAnimations. The shake
     * set is not touched here; onPause and onDestroy stop it. Errors are logged rather than
     * thrown, so the rest of onExtraCardClosed still runs.
     */
    fun hideExtraRewardCard() {
        val container = extraRewardContainer
        if (container != null) {
            container.visibility = View.GONE
        }
        try {
            val view1 = animView1
            if (view1 != null) {
                view1.clearAnimation()
            }
            val view2 = animView2
            if (view2 != null) {
                view2.clearAnimation()
            }
            val view3 = animView3
            if (view3 != null) {
                view3.clearAnimation()
            }
            val animatorSet = extraRewardAnimSet
            if (animatorSet != null) {
                animatorSet.cancel()
            }
        } catch (t: Throwable) {
            CoreLog.errorWithThrowable("RewardAd_ExtraCardDelegate", "stopExtraRewardAnim error", t)
        }
    }

    /**
     * Inflates the card stub once; the null check on extraRewardContainer turns later calls from
     * onResume and each show into no-ops.
     */
    fun inflateExtraRewardCard() {
        if (extraRewardContainer == null) {
            inflateViewStub(R.id.tme_ad_extra_reward_view_stub)
            extraRewardContainer = rewardLogic.findView(R.id.tme_ad_extra_reward_container) as ViewGroup?
            if (adInfo?.ui?.midcardClickArea != 0) {
                val container = extraRewardContainer
                if (container != null) {
                    container.setOnClickListener { onExtraCardClosed() }
                }
            }
            // bindViews looks up the container again and sets the same kind of listener, so the
            // listener above is replaced, not added to.
            bindViews()
            // onResume also calls this method, so the card can be inflated while the feature is
            // off; it is hidden straight away in that case.
            if (!singleMode.extraRewardEnabled) {
                hideExtraRewardCard()
            }
            // Tints the button background when a color is configured; with none, the layout's own
            // background stays.
            val rewardBtnColor = adInfo?.ui?.rewardBtnColor
            if (rewardBtnColor != null) {
                BaseRewardDelegate.setDrawableColor(buttonContainer?.background, rewardBtnColor)
            }
        }
    }

    /**
     * Called right after the stub is inflated. Caches the card's child views and wires the close
     * clicks.
     */
    fun bindViews() {
        val container = rewardLogic.activity.findViewById<ViewGroup>(R.id.tme_ad_extra_reward_container)
        extraRewardContainer = container
        if (container != null) {
            LargeScreenPopHandler.handleMatchWidthPop(container)
        }
        iconView = rewardLogic.findView(R.id.tme_ad_extra_reward_icon) as ImageView?
        titleView = rewardLogic.findView(R.id.tme_ad_extra_reward_title) as TextView?
        subtitleView = rewardLogic.findView(R.id.tme_ad_extra_reward_subtitle) as TextView?
        buttonContainer = rewardLogic.findView(R.id.tme_ad_extra_reward_button_container) as ViewGroup?
        rewardButton = rewardLogic.findView(R.id.tme_ad_extra_reward_button) as TextView?
        shakeImage = rewardLogic.findView(R.id.tme_ad_extra_card_shake_img) as ImageView?
        val view1 = rewardLogic.findView<View?>(R.id.tme_ad_extra_reward_button_anim_view1)
        animView1 = view1
        if (view1 != null) {
            // Kept invisible until the pulse animation fades it in.
            view1.alpha = 0.0f
        }
        val view2 = rewardLogic.findView<View?>(R.id.tme_ad_extra_reward_button_anim_view2)
        animView2 = view2
        if (view2 != null) {
            view2.alpha = 0.0f
        }
        animView3 = rewardLogic.findView(R.id.tme_ad_extra_reward_button_anim_view3)
        // Style 1 selects the big end card container; any other value, including null, selects the
        // standard one. showExtraRewardCard repeats this lookup if the field is still null.
        if (adInfo?.ui?.rewardCardStyle != 1) {
            endCardLayout = rewardLogic.findView(R.id.tme_ad_end_card_full_container) as ConstraintLayout?
        } else {
            endCardLayout = rewardLogic.findView(R.id.tme_ad_end_card_full_big_container) as ConstraintLayout?
        }
        if (adInfo?.ui?.midcardClickArea != 0) {
            val clickContainer = extraRewardContainer
            if (clickContainer != null) {
                clickContainer.setOnClickListener { onExtraCardClosed() }
            }
        }
        val button = buttonContainer
        if (button != null) {
            // The button always closes the card, whatever midcardClickArea says.
            button.setOnClickListener { onExtraCardClosed() }
        }
    }

    /**
     * Returns without showing the card in any of these cases: extra rewards are off, the screen is
     * in landscape, the ad was already clicked, a nested-scroll page is at expandState 1 or more,
     * wallpaper is on, the title, icon URL or button text is empty, an end card is visible, or the
     * card is already visible. onProgressUpdate calls this on every update past the threshold, so
     * the visibility check keeps the work from being redone while the card is up.
     */
    open fun showExtraRewardCard() {
        val mode = singleMode
        if (!mode.extraRewardEnabled) {
            return
        }
        if (mode.landscapeEnabled) {
            CoreLog.info("RewardAd_ExtraCardDelegate", "showExtraRewardCard, enable landscape, return")
            return
        }
        if (mode.alreadyClicked) {
            CoreLog.debug("RewardAd_ExtraCardDelegate", "already clicked, skip show extra card.")
            return
        }
        if (mode is NestedScrollMode && mode.expandState >= 1) {
            CoreLog.debug("RewardAd_ExtraCardDelegate", "is nested scroll mode and state is full screen, can't show extra card")
            return
        }
        if (mode.wallpaperEnabled) {
            CoreLog.debug("RewardAd_ExtraCardDelegate", "wallpaper enable, can't show extra card")
            return
        }
        // Only an empty text rejects the card; null values are just skipped when binding below.
        val title = mode.extraCardTitle
        if (title == null || title.length != 0) {
            val iconUrl = singleMode.extraCardIconUrl
            if (iconUrl == null || iconUrl.length != 0) {
                val buttonText = singleMode.extraCardButtonText
                if (buttonText == null || buttonText.length != 0) {
                    inflateExtraRewardCard()
                    // Retries the end card lookup when bindViews found none.
                    if (endCardLayout == null) {
                        if (adInfo?.ui?.rewardCardStyle != 1) {
                            endCardLayout = rewardLogic.findView(R.id.tme_ad_end_card_full_container) as ConstraintLayout?
                        } else {
                            endCardLayout = rewardLogic.findView(R.id.tme_ad_end_card_full_big_container) as ConstraintLayout?
                        }
                    }
                    val constraintLayout = endCardLayout
                    if (constraintLayout != null && constraintLayout.visibility == View.VISIBLE) {
                        CoreLog.debug("RewardAd_ExtraCardDelegate", "end card is showing, can't show extra card")
                        return
                    }
                    val container = extraRewardContainer
                    if (container != null && container.visibility == View.VISIBLE) {
                        return
                    }
                    CoreLog.info("RewardAd_ExtraCardDelegate", "showExtraRewardCard")
                    val shownContainer = extraRewardContainer
                    if (shownContainer != null) {
                        shownContainer.visibility = View.VISIBLE
                    }
                    // The midcard is hidden while the extra card shows; onExtraCardClosed may show
                    // it again.
                    val midcardDelegate = singleMode.midcardDelegate
                    if (midcardDelegate != null) {
                        CoreLog.info("RewardAd_MidcardDelegate", "hideMidcard")
                        val midcardContainer = midcardDelegate.minCardContainer
                        if (midcardContainer != null) {
                            midcardContainer.visibility = View.GONE
                        }
                    }
                    // A null icon, title, subtitle or button text leaves that view as laid out. An
                    // empty title, icon URL or button text never reaches this point because of the
                    // checks above.
                    val icon = singleMode.extraCardIconUrl
                    if (icon != null) {
                        ImageLoader.display(icon, iconView)
                    }
                    val titleText = singleMode.extraCardTitle
                    if (titleText != null) {
                        val textView = titleView
                        if (textView != null) {
                            textView.text = titleText
                        }
                    }
                    val subtitleText = singleMode.extraCardSubtitle
                    if (subtitleText != null) {
                        val textView = subtitleView
                        if (textView != null) {
                            textView.text = subtitleText
                        }
                    }
                    val rewardButtonText = singleMode.extraCardButtonText
                    if (rewardButtonText != null) {
                        val textView = rewardButton
                        if (textView != null) {
                            textView.text = rewardButtonText
                        }
                    }
                    val imageView = shakeImage
                    if (imageView != null) {
                        val interactiveInfo = adInfo
                        // Only interactive ads get the shake sensor and shake image. The sensor
                        // receives the ad's acceleration, shake count and per-axis rates, any of
                        // which may be null.
                        if (interactiveInfo != null && interactiveInfo.isInteractiveAd()) {
                            val context = imageView.context
                            singleMode.startShakeSensor(
                                context,
                                adInfo?.ui?.shakeAcceleration,
                                adInfo?.ui?.shakeTimes,
                                adInfo?.ui?.xAxisAccelerationRate,
                                adInfo?.ui?.yAxisAccelerationRate,
                                adInfo?.ui?.zAxisAccelerationRate
                            )
                            imageView.visibility = View.VISIBLE
                            // The bitmap side is 16% of the screen width: on a 1080-pixel-wide
                            // screen, 1080 × 0.16 = 172.8, truncated to 172.
                            val size = (ScreenUtils2.getScreenWidth(imageView.context) * 0.16f).toInt()
                            imageView.setImageBitmap(BitmapUtils.createBitmap(size, size))
                            startShakeAnim(imageView)
                        }
                    }
                    // The pulse runs for every card that is shown, interactive or not.
                    startAnimations()
                    // NestedExtraCardDelegate reads this flag after this method returns.
                    singleMode.extraCardShowed = true
                    val reportInfo = adInfo
                    if (reportInfo != null) {
                        val map = LinkedHashMap<String, String?>()
                        var channelType: String? = null
                        val adConfig = rewardLogic.adConfig
                        if (adConfig != null) {
                            val extras = adConfig.extras
                            if (extras != null) {
                                channelType = extras.optString("channel_type", "")
                            }
                        }
                        map["channel_type"] = channelType
                        // Exposure is reported on each successful show, and only when adInfo is
                        // non-null.
                        MADReportManager.reportExposeWithDefaults(
                            reportInfo,
                            TypeRange(ExposeMode.STRICT, 0, 50),
                            actionPos = 17
                        )
                    }
                    return
                }
            }
        }
        // Reached only when the title, icon URL or button text is an empty string; every
        // successful show returns above.
        LogHelper.appendAndLog(
            StringBuilder("extra reward data invaluable. title:").append(singleMode.extraCardTitle)
                .append(", icon:").append(singleMode.extraCardIconUrl).append(", btnText:"),
            singleMode.extraCardButtonText,
            "RewardAd_ExtraCardDelegate"
        )
    }

    /**
     * Removes the scale update listener before cancelling, so no further updates reach the views.
     * The references are set to null, so a later startShakeAnim builds a new set.
     */
    final override fun onDestroy() {
        scaleAnimator?.removeAllUpdateListeners()
        scaleAnimator?.cancel()
        scaleAnimator = null
        extraRewardAnimSet?.cancel()
        extraRewardAnimSet = null
        shakeAnimSet?.cancel()
        shakeAnimSet?.removeAllListeners()
        shakeAnimSet = null
    }

    /**
     * Only the shake is cancelled on pause; the pulse set is left running.
     */
    final override fun onPause() {
        val animatorSet = shakeAnimSet
        if (animatorSet != null) {
            animatorSet.cancel()
        }
    }

    /**
     * Inflates the card on each resume if it is not inflated yet. For interactive ads it then
     * restarts the shake, reusing shakeAnimSet unless onDestroy cleared it.
     */
    final override fun onResume() {
        inflateExtraRewardCard()
        val info = adInfo
        if (info != null && info.isInteractiveAd()) {
            val imageView = shakeImage
            if (imageView != null) {
                startShakeAnim(imageView)
            }
        }
    }

    /**
     * In "singleMode" the played time is compared as it is; otherwise it is measured from
     * startPosition. With extraRewardTime 5000 and startPosition 10000, a playedTime of 15000
     * gives 15000 − 10000 = 5000 and shows the card, while 14999 does not.
     */
    final override fun onProgressUpdate(rewardTime: Int, playedTime: Int, progressPercent: Int, videoDurationMs: Int) {
        if (singleMode.mode == "singleMode") {
            if (playedTime >= singleMode.extraRewardTime) {
                showExtraRewardCard()
            }
        } else if (playedTime - singleMode.startPosition >= singleMode.extraRewardTime) {
            showExtraRewardCard()
        }
    }

    /**
     * Nothing is done at start; the card waits for progress updates.
     */
    final override fun onStart() {
    }

    /**
     * Pulses the button decorations: animView1 and animView2 scale 0.7 → 1.1 → 0.7 and fade 0 → 1
     * → 0, while animView3 moves down by 7 dp and back.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun startAnimations() {
        val scaleAnim = ValueAnimator.ofFloat(0.7f, 1.1f, 0.7f)
        scaleAnimator = scaleAnim
        // One listener drives the scale of both views, so they stay in step.
        scaleAnim.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            animView1?.scaleX = value
            animView1?.scaleY = value
            animView2?.scaleX = value
            animView2?.scaleY = value
        }
        val alphaAnim1 = ObjectAnimator.ofFloat(animView1, "alpha", 0.0f, 1.0f, 0.0f)
        val alphaAnim2 = ObjectAnimator.ofFloat(animView2, "alpha", 0.0f, 1.0f, 0.0f)
        val translateAnim = ObjectAnimator.ofFloat(animView3, "translationY", 0.0f, ScreenUtils2.dpToPx(rewardLogic.activity, 7.0f).toFloat(), 0.0f)
        val animators = arrayOf<Animator>(scaleAnim, alphaAnim1, alphaAnim2, translateAnim)
        var index = 0
        while (index < 4) {
            val animator = animators[index]
            // ObjectAnimator is checked first because it is a subclass of ValueAnimator. The
            // object animators repeat in REVERSE (2) and only the scale animator uses RESTART (1),
            // all with an INFINITE (−1) count.
            if (animator is ObjectAnimator) {
                animator.repeatCount = -1
                animator.repeatMode = 2
            } else if (animator is ValueAnimator) {
                animator.repeatCount = -1
                animator.repeatMode = 1
            }
            index++
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleAnim).with(alphaAnim1).with(alphaAnim2).with(translateAnim)
        animatorSet.interpolator = LinearInterpolator()
        // The set's duration is applied to every child, so each cycle lasts 800 ms; with infinite
        // children, the set never ends on its own.
        animatorSet.duration = 800L
        animatorSet.start()
        // Each call makes a new set and replaces this reference.
        extraRewardAnimSet = animatorSet
    }

    /**
     * Builds the rotation sequence once: 15° right, back, 15° left, back, 280 ms each, so one pass
     * lasts 4 × 280 = 1120 ms. Later calls only call start() on the stored set.
     */
    fun startShakeAnim(imageView: ImageView) {
        if (shakeAnimSet == null) {
            val rotateRight = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 15.0f)
            rotateRight.duration = 280L
            val rotateBackFromRight = ObjectAnimator.ofFloat(imageView, "rotation", 15.0f, 0.0f)
            rotateBackFromRight.duration = 280L
            val rotateLeft = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, -15.0f)
            rotateLeft.duration = 280L
            val rotateBackFromLeft = ObjectAnimator.ofFloat(imageView, "rotation", -15.0f, 0.0f)
            rotateBackFromLeft.duration = 280L
            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(rotateRight, rotateBackFromRight, rotateLeft, rotateBackFromLeft)
            animatorSet.addListener(ShakeRepeatListener(animatorSet))
            shakeAnimSet = animatorSet
        }
        shakeAnimSet?.start()
    }
}
