/*
 * Shows a small card over a rewarded ad once playback passes a configured time, and keeps the
 * card's button label in step with the reward task. initView inflates one of several view stubs,
 * chosen by orientation and rewardCardStyle, binds the child views and wires clicks; setCardInfo
 * then fills them from adInfo.ui. onResume and onProgressUpdate both run that pair lazily whenever
 * minCardContainer is null, so onDestroy clearing the container makes the next resume rebuild it.
 * onStart, onTimeElapsed and onProgressUpdate drive the countdown labels and the reveal, while the
 * shake animator is built once, restarts itself and is torn down in onDestroy.
 */
package com.norratra.ad.reward2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.norratra.ad.avif.BitmapUtils
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.cache4.BooleanAppendLogUtils
import com.norratra.ad.cache4.StringLogUtils
import com.norratra.ad.color.ColorParser
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.log2.CoreLog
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
import com.norratra.adsdk.R

/**
 * Delegate for the mid card: rewardLogic supplies view lookup, the activity, config and listeners,
 * and singleMode supplies the mode flags (landscape, clickReadMode, unclickMode, blocked,
 * achieved) read throughout.
 */
class RewardMidcardDelegate(
    rewardLogic: RewardAdController,
    info: AdInfo?,
    singleMode: SingleModeRewardAd
) : BaseRewardDelegate(rewardLogic, info, singleMode) {

    /**
     * A getter rather than a stored copy, so every read sees the base class's current singleMode.
     */
    private val rewardMode: SingleModeRewardAd get() = singleMode

    /**
     * Root of whichever card layout initView picked; null means not built yet or destroyed, which
     * is the trigger for initView plus setCardInfo in onResume and onProgressUpdate.
     */
    var minCardContainer: ViewGroup? = null

    var iconView: TMEAdRoundImageView? = null

    var nameView: TextView? = null

    var descView: TextView? = null

    var actionButton: Button? = null

    /**
     * Assigned only in the portrait rewardCardStyle 3 branch; in every other layout it stays null
     * and all label writes to it do nothing.
     */
    var midcardTextView: TextView? = null

    var minCardLayout: LinearLayout? = null

    var shakeImageView: ImageView? = null

    var adTagView: TextView? = null

    var endCardLayout: ConstraintLayout? = null

    var extraRewardContainer: ViewGroup? = null

    /**
     * Set by the style 2 and default portrait branches; the style 2 branch hides the previously
     * held card before replacing this reference.
     */
    var bigMinCardContainer: ViewGroup? = null

    var textContainer: ViewGroup? = null

    var textView: TextView? = null

    /**
     * Captured in setCardInfo and shown in unclick mode until playback passes the reward time.
     */
    var unclickButtonText: String? = null

    /**
     * Shown instead of the unclick text in unclick mode once the reward is achieved.
     */
    var unmetButtonText: String? = null

    /**
     * Built lazily by startShakeAnimation and reused afterwards; it loops through its own end
     * listener.
     */
    var shakeAnimator: AnimatorSet? = null

    /**
     * Sum of the deltas passed to onTimeElapsed, reset to 0 by onStart; used for the click-read
     * countdown.
     */
    var elapsedTime: Long = 0L

    /**
     * Stays true until setCardInfo overwrites it, and gates the reveal in onProgressUpdate.
     */
    var midcardEnabled: Boolean = true

    /**
     * Only in click-read mode: the label becomes the done text, run through fillTemplate and then
     * handleClickReadText, and is written to both the button and the VIP label.
     */
    override fun onReward() {
        if (rewardMode.clickReadMode) {
            CoreLog.info("RewardAd_MidcardDelegate", "onReward")
            val doneText = adInfo?.ui?.clickLpMidcardBtnDone ?: "已完成任务"
            val resolved = fillTemplate(doneText)
            val handleClickReadText = rewardLogic.handleClickReadText(resolved)
            actionButton?.text = handleClickReadText
            midcardTextView?.text = handleClickReadText
        }
    }

    /**
     * Returns the current button label, or null when no button is bound.
     */
    fun getActionButtonText(): String? {
        val text = actionButton?.text?.toString()
        StringLogUtils.logConcat("getActionButtonText: ", text, "RewardAd_MidcardDelegate")
        return text
    }

    /**
     * Must run before setCardInfo, which only writes into the fields bound here.
     */
    fun initView() {
        CoreLog.info("RewardAd_MidcardDelegate", "initView")
        // Landscape ignores rewardCardStyle; the width change is posted so it runs on the UI
        // thread after the inflation pass, fixing the card at 175 dp.
        if (rewardMode.landscape) {
            inflateViewStub(R.id.tme_ad_landscape_mid_card_view_stub)
            val rootView = rewardLogic.findView(R.id.tme_ad_min_card_big_reward) as? ViewGroup
            minCardContainer = rootView
            rootView?.post {
                minCardContainer?.layoutParams?.width = ScreenUtils2.dpToPx(rewardLogic.activity, 175.0f)
            }
        } else {
            // Portrait: style 2 is the text card, 3 the VIP card, and any other value, null
            // included, the big card. Each branch hides the other two roots if they already exist,
            // so only one shows.
            val rewardCardStyle = adInfo?.ui?.rewardCardStyle
            val group: ViewGroup?
            if (rewardCardStyle == 2) {
                (rewardLogic.findView(R.id.tme_ad_min_card_big_reward) as? ViewGroup)?.visibility = View.GONE
                (rewardLogic.findView(R.id.tme_ad_mid_card_vip_ad_reward) as? ViewGroup)?.visibility = View.GONE
                bigMinCardContainer?.visibility = View.GONE
                inflateViewStub(R.id.tme_ad_min_card_reward_view_stub)
                group = rewardLogic.findView(R.id.tme_ad_min_card_reward) as? ViewGroup
                group?.let { bigMinCardContainer = it }
            } else if (rewardCardStyle == 3) {
                inflateViewStub(R.id.tme_ad_mid_card_ad_vip_view_stub)
                group = rewardLogic.findView(R.id.tme_ad_mid_card_vip_ad_reward) as ViewGroup?
                (rewardLogic.findView(R.id.tme_ad_min_card_reward) as? ViewGroup)?.visibility = View.GONE
                (rewardLogic.findView(R.id.tme_ad_min_card_big_reward) as? ViewGroup)?.visibility = View.GONE
                midcardTextView = group?.findViewById<TextView>(R.id.tme_ad_tv_mid_card)
            } else {
                inflateViewStub(R.id.tme_ad_min_card_big_reward_view_stub)
                (rewardLogic.findView(R.id.tme_ad_min_card_reward) as? ViewGroup)?.visibility = View.GONE
                (rewardLogic.findView(R.id.tme_ad_mid_card_vip_ad_reward) as? ViewGroup)?.visibility = View.GONE
                group = rewardLogic.findView(R.id.tme_ad_min_card_big_reward) as? ViewGroup
                group?.let { bigMinCardContainer = it }
            }
            // If the lookup failed, the container stays null, every child below resolves to null,
            // and the next onResume retries the build.
            minCardContainer = group
            if (group != null) {
                LargeScreenPopHandler.handleMatchWidthPop(group)
            }
        }
        // The child ids are shared by all card layouts; a layout without one of them leaves that
        // field null.
        iconView = minCardContainer?.findViewById<TMEAdRoundImageView>(R.id.tme_ad_min_card_icon)
        nameView = minCardContainer?.findViewById<TextView>(R.id.tme_ad_min_card_name)
        descView = minCardContainer?.findViewById<TextView>(R.id.tme_ad_min_card_desc)
        actionButton = minCardContainer?.findViewById<Button>(R.id.tme_ad_min_card_btn)
        minCardLayout = minCardContainer?.findViewById<LinearLayout>(R.id.tme_ad_min_card_layout)
        shakeImageView = minCardContainer?.findViewById<ImageView>(R.id.tme_ad_min_card_shake_img)
        adTagView = minCardContainer?.findViewById<TextView>(R.id.tme_ad_min_ad_tag)
        textContainer = minCardContainer?.findViewById<ViewGroup>(R.id.tme_ad_min_card_text_con)
        textView = minCardContainer?.findViewById<TextView>(R.id.tme_ad_min_card_text)
        // INVISIBLE keeps the hidden views' space, so the text container and the layout overlay
        // each other without resizing the card; the button's visibility is left as it is outside
        // style 2.
        if (adInfo?.ui?.rewardCardStyle == 2) {
            textContainer?.visibility = View.VISIBLE
            minCardLayout?.visibility = View.INVISIBLE
            actionButton?.visibility = View.INVISIBLE
        } else {
            textContainer?.visibility = View.INVISIBLE
            minCardLayout?.visibility = View.VISIBLE
        }
        // Style 1 pairs with the big full-screen end card and every other style with the regular
        // one; onProgressUpdate suppresses the mid card while this end card is visible.
        if (adInfo?.ui?.rewardCardStyle == 1) {
            inflateViewStub(R.id.tme_ad_full_screen_big_endcard_view_stub)
            endCardLayout = rewardLogic.findView(R.id.tme_ad_end_card_full_big_container) as ConstraintLayout?
        } else {
            inflateViewStub(R.id.tme_ad_full_screen_endcard_view_stub)
            endCardLayout = rewardLogic.findView(R.id.tme_ad_end_card_full_container) as ConstraintLayout?
        }
        // The extra reward container is inflated here as well because its visibility also blocks
        // the mid card reveal.
        inflateViewStub(R.id.tme_ad_extra_reward_view_stub)
        val extraContainer = rewardLogic.findView(R.id.tme_ad_extra_reward_container) as ViewGroup?
        extraRewardContainer = extraContainer
        if (extraContainer != null) {
            LargeScreenPopHandler.handleMatchWidthPop(extraContainer)
        }
        // With click area 0, only the text-style (2) and VIP-style (3) cards are clickable as a whole.
        val clickAreaLimited = adInfo?.ui?.midcardClickArea == 0
        val cardStyle = adInfo?.ui?.rewardCardStyle
        // For example, midcardClickArea 0 with style 1 leaves the outer container unclickable, so
        // only the inner layout, text and button react; a null click area counts as unlimited.
        if (!clickAreaLimited || cardStyle == 2 || cardStyle == 3) {
            minCardContainer?.setOnClickListener { rewardMode.triggerClick(2) }
        }
        // Every part of the card reports the same click code, 2, through rewardMode.
        minCardLayout?.setOnClickListener { rewardMode.triggerClick(2) }
        textContainer?.setOnClickListener { rewardMode.triggerClick(2) }
        actionButton?.setOnClickListener { rewardMode.triggerClick(2) }
        // The VIP label goes through rewardLogic.rewardLogicMode instead, and a tap does nothing
        // while that is null.
        midcardTextView?.setOnClickListener {
            val rewardLogicMode = rewardLogic.rewardLogicMode
            CoreLog.info("RewardAd_MidcardDelegate", "onClick, rewardLogicMode = $rewardLogicMode")
            rewardLogicMode?.triggerClick(2, 0, false)
        }
        val textView2 = midcardTextView
        if (textView2 != null) {
            // Falls back to a fixed green when rewardBtnColor is missing or ColorParser returns
            // null; the same color tints the label's end drawable.
            val color = ColorParser.parseColor(adInfo?.ui?.rewardBtnColor) ?: Color.parseColor("#00CC65")
            textView2.setTextColor(color)
            val compoundDrawablesRelative = textView2.compoundDrawablesRelative
            // Index 2 of the relative compound drawables is the end slot.
            val drawable = compoundDrawablesRelative[2]
            if (drawable != null) {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // views sharing the same resource.
                val mutate = drawable.mutate()
                if (mutate != null) {
                    val tinted = DrawableCompat.wrap(mutate).apply { DrawableCompat.setTint(this, color) }
                    // The tinted drawable is put back in the absolute right slot, with the start,
                    // top and bottom drawables cleared.
                    textView2.setCompoundDrawables(null, null, tinted, null)
                }
            }
        }
    }

    /**
     * Fills the views bound by initView from adInfo.ui and picks the first button label for the
     * current mode.
     */
    fun setCardInfo() {
        AdStringLogger.appendLog(StringBuilder("setCardInfo, id:"), adInfo?.reqSeq, "RewardAd_MidcardDelegate")
        val ui = adInfo?.ui
        // Only the value 1 enables the reveal; null or any other value turns it off.
        midcardEnabled = ui?.rewardMidcardEnable == 1
        ImageLoader.display(adInfo?.ui?.corporateLogo, iconView)
        adTagView?.text = adInfo?.ui?.iconText ?: "广告"
        nameView?.text = adInfo?.ui?.corporateImageName
        // The layout background is tinted only when a button color is configured.
        ui?.rewardBtnColor?.let { BaseRewardDelegate.setDrawableColor(minCardLayout?.background, it) }
        val desc = adInfo?.ui?.desc ?: ""
        val txt = adInfo?.ui?.txt ?: ""
        // Uses desc unless it is null or empty, then txt, then an empty string.
        descView?.text = if (TextUtils.isEmpty(desc)) txt else desc
        // The text-style container receives the card button text through the callback whatever the
        // mode.
        requestCardBtnText { text -> textView?.text = text }
        unclickButtonText = adInfo?.ui?.imageTextUnclickButtonText
        unmetButtonText = adInfo?.ui?.imageTextUnmetOrClickButtonText
        // Label precedence is unclick mode, then click-read mode, then the requested card text.
        if (rewardMode.unclickMode) {
            actionButton?.text = unclickButtonText
            midcardTextView?.text = unclickButtonText
        } else if (rewardMode.clickReadMode) {
            val clickLpMidcardBtnUnmet = adInfo?.ui?.clickLpMidcardBtnUnmet ?: "点击跳转后浏览__time__秒，完成任务"
            val rewardTime = adInfo?.ui?.clickLpRewardTime ?: 5000
            // Integer division: 5000 ms gives 5 and 4500 ms gives 4; any "%d" left after
            // fillTemplate is replaced with that number.
            val seconds = rewardTime / 1000
            val resolved = fillTemplate(clickLpMidcardBtnUnmet)
            val replaced = resolved?.replace("%d", seconds.toString())
            val handleClickReadText = rewardLogic.handleClickReadText(replaced)
            StringLogUtils.logConcat("setCardInfo isClickReadAd, text = ", handleClickReadText, "RewardAd_MidcardDelegate")
            actionButton?.text = handleClickReadText
            midcardTextView?.text = handleClickReadText
        } else {
            requestCardBtnText { text ->
                actionButton?.text = text
                midcardTextView?.text = text
            }
        }
    }

    /**
     * Listeners are removed before cancel because cancelling an Android animator fires
     * onAnimationEnd, which would otherwise restart the loop.
     */
    override fun onDestroy() {
        shakeAnimator?.removeAllListeners()
        shakeAnimator?.cancel()
        shakeAnimator = null
        // Clearing the container is what makes the next onResume rebuild and refill the card.
        minCardContainer = null
    }

    /**
     * Lazily builds the card, then resumes the shake loop for interactive ads; startShakeAnimation
     * reuses any existing animator.
     */
    override fun onResume() {
        BooleanAppendLogUtils.appendAndLog(
            StringBuilder("initCardView, tmeMinCardContainer is null: "),
            minCardContainer == null,
            "RewardAd_MidcardDelegate"
        )
        if (minCardContainer == null) {
            initView()
            setCardInfo()
        }
        val currentAdInfo = adInfo
        if (currentAdInfo != null && currentAdInfo.isInteractiveAd()) {
            shakeImageView?.let { startShakeAnimation(it) }
        }
    }

    override fun onStart() {
        elapsedTime = 0L
    }

    /**
     * Counts down the click-read task from clickLpRewardTime (default 5000 ms) using the
     * accumulated elapsedTime.
     */
    override fun onTimeElapsed(elapsed: Long) {
        elapsedTime += elapsed
        if (rewardMode.clickReadMode) {
            val rewardTime = adInfo?.ui?.clickLpRewardTime ?: 5000
            // Example: reward 5000, elapsed 2500 gives 2500, shown as 2 s; elapsed 4600 gives 400,
            // raised to 1000 and shown as 1 s, so the label never reads 0 while time remains. Once
            // remaining is 0 or less the label is no longer updated.
            var remaining = (rewardTime - elapsedTime).toInt()
            if (remaining > 0) {
                if (remaining < 1000) {
                    remaining = 1000
                }
                val clickLpMidcardBtnClick = adInfo?.ui?.clickLpMidcardBtnClick ?: "点击跳转后再浏览__time__秒，完成任务"
                val seconds = remaining / 1000
                val resolved = fillTemplate(clickLpMidcardBtnClick)
                val replaced = resolved?.replace("%d", seconds.toString())
                val handleClickReadText = rewardLogic.handleClickReadText(replaced)
                actionButton?.text = handleClickReadText
                midcardTextView?.text = handleClickReadText
            }
        }
    }

    /**
     * The reveal happens only when every gate passes, in this order: enabled, playedTime at least
     * rewardMidcardTime (default 5000 ms), not nested scroll at expandState 1 or above, not
     * blocked, no end card, no extra card, and the card not already visible.
     */
    override fun onProgressUpdate(rewardTime: Int, playedTime: Int, progressPercent: Int, videoDurationMs: Int) {
        if (midcardEnabled) {
            val rewardMidcardTime = adInfo?.ui?.rewardMidcardTime ?: 5000
            if (playedTime >= rewardMidcardTime) {
                val mode = rewardMode
                if (mode is NestedScrollMode && mode.expandState >= 1) {
                    CoreLog.info("RewardAd_MidcardDelegate", "is nested scroll mode and state is full screen, can't show midcard")
                } else if (!mode.blocked) {
                    if (endCardLayout?.visibility == View.VISIBLE) {
                        CoreLog.info("RewardAd_MidcardDelegate", "end card is showing, can't show min card.")
                    } else if (extraRewardContainer?.visibility == View.VISIBLE) {
                        CoreLog.info("RewardAd_MidcardDelegate", "extra card is showing, can't show min card.")
                    } else if (minCardContainer?.visibility != View.VISIBLE) {
                        // Only with muteEnabled is the card built here on demand; otherwise a null
                        // container skips the slide-in and shake, but the shown flag, listener
                        // call and exposure report still happen.
                        if (rewardLogic.adConfig?.muteEnabled == true) {
                            BooleanAppendLogUtils.appendAndLog(
                                StringBuilder("initCardView, tmeMinCardContainer is null: "),
                                minCardContainer == null,
                                "RewardAd_MidcardDelegate"
                            )
                            if (minCardContainer == null) {
                                initView()
                                setCardInfo()
                            }
                        }
                        rewardMode.minCardShown = true
                        CoreLog.info("RewardAd_MidcardDelegate", "showBottomMinCard")
                        val container = minCardContainer
                        if (container != null) {
                            container.visibility = View.VISIBLE
                            // Slides in from one full card width (landscape) or height (portrait)
                            // offset back to 0 over 200 ms.
                            val animator = if (rewardMode.landscape) {
                                ObjectAnimator.ofFloat(minCardContainer, "translationX", container.width.toFloat(), 0.0f)
                            } else {
                                ObjectAnimator.ofFloat(minCardContainer, "translationY", container.height.toFloat(), 0.0f)
                            }
                            animator.duration = 200L
                            animator.start()
                            val shakeAdInfo = adInfo
                            // Interactive ads start the shake sensor with the configured
                            // thresholds and show the shake image as a square bitmap 16% of the
                            // screen width, such as 172 px on a 1080 px screen.
                            if (shakeAdInfo != null && shakeAdInfo.isInteractiveAd()) {
                                val context = container.context
                                rewardMode.startShakeSensor(
                                    context,
                                    adInfo?.ui?.shakeAcceleration,
                                    adInfo?.ui?.shakeTimes,
                                    adInfo?.ui?.xAxisAccelerationRate,
                                    adInfo?.ui?.yAxisAccelerationRate,
                                    adInfo?.ui?.zAxisAccelerationRate
                                )
                                val imageView = shakeImageView
                                if (imageView != null) {
                                    imageView.visibility = View.VISIBLE
                                    val size = (ScreenUtils2.getScreenWidth(container.context) * 0.16f).toInt()
                                    imageView.setImageBitmap(BitmapUtils.createBitmap(size, size))
                                    startShakeAnimation(imageView)
                                }
                            }
                        }
                        // Called on every pass through the reveal branch, even when no container
                        // was built.
                        rewardLogic.rewardListener?.onMidcardShow()
                        val reportAdInfo = adInfo
                        if (reportAdInfo != null) {
                            val map = LinkedHashMap<String, String?>()
                            map["channel_type"] = rewardLogic.adConfig?.extraParams?.getString("channel_type", "")
                            // Reports the mid card exposure with actionPos 2.
                            MADReportManager.reportExposeWithDefaults(
                                reportAdInfo,
                                TypeRange(ExposeMode.STRICT, 0, 50),
                                actionPos = 2
                            )
                        }
                    }
                }
            }
        }
        // In unclick mode, once playedTime passes rewardTime, the label switches to the unmet
        // text if the reward was achieved and to the unclick text otherwise. This runs on every
        // progress tick regardless of midcardEnabled.
        if (rewardMode.unclickMode && playedTime >= rewardTime) {
            if (rewardMode.achieved) {
                actionButton?.text = unmetButtonText
                midcardTextView?.text = unmetButtonText
            } else {
                actionButton?.text = unclickButtonText
                midcardTextView?.text = unclickButtonText
            }
        }
    }

    /**
     * The animator is bound to the view passed on the first call; later calls just start that same
     * animator again.
     */
    fun startShakeAnimation(view: ImageView) {
        if (shakeAnimator == null) {
            // Rotates 0 to 15, back to 0, to -15 and back to 0 degrees, 280 ms each, so one cycle
            // takes 1120 ms.
            val rotateRight = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 15.0f).apply { duration = 280L }
            val rotateBack = ObjectAnimator.ofFloat(view, "rotation", 15.0f, 0.0f).apply { duration = 280L }
            val rotateLeft = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -15.0f).apply { duration = 280L }
            val rotateReturn = ObjectAnimator.ofFloat(view, "rotation", -15.0f, 0.0f).apply { duration = 280L }
            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(rotateRight, rotateBack, rotateLeft, rotateReturn)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                // Restarting on end loops the shake until onDestroy removes this listener and
                // cancels the set.
                override fun onAnimationEnd(animation: Animator) {
                    animatorSet.start()
                }
            })
            shakeAnimator = animatorSet
        }
        shakeAnimator?.start()
    }
}
