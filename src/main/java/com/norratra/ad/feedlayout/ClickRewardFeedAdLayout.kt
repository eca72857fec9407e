/*
 * Runs a feed ad card that shows a bottom strip over the media view and grants one reward once the
 * ad has been watched long enough, clicked, or its landing page stayed on long enough. Host
 * actions, playback progress, clicks and landing-page results all reach this layout and are passed
 * to `strategyManager.currentStrategy`. That strategy is one of three: gold, four-task grid, or
 * free mode, chosen by `feedRewardType`. The strategies have no state of their own for the reward;
 * they read and write this layout's fields (`watchedTime`, `rewardTimeReached`, `hasClickedAd`,
 * `canShowRewardAd`, `noRewardAd`) and its view references, and those references are re-pointed
 * whenever another overlay is inflated. `initView` must run first so the current strategy's
 * `onAdShow` builds the overlay. `setFeedRewardType` or `setFeedKbTask` may then swap strategies,
 * and `setBigCardStyle` later replaces the bottom strip with a larger card.
 */
package com.norratra.ad.feedlayout

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.feed.FeedAdInfo
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.nativead2.BaseNativeAdAsset
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.runtime.Params
import com.norratra.ad.util.DisplayUtil
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.util.ScreenUtils
import com.norratra.adsdk.R
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

/**
 * Passes every constructor argument except `nativeAd` to `BaseFeedAdLayout`; `nativeAd` is kept in
 * `nativeAdAsset` so rewards and reward-ad clicks can be reported to its listener.
 */
class ClickRewardFeedAdLayout(root: FeedLayoutMediaView, context: Context, feedAdInfo: FeedAdInfo, adIndex: Int, autoPlay: Boolean, mediaOption: PlayerConfig, playSeq: String, showCloseButton: Boolean, showCollectAnimation: Boolean, nativeAd: BaseNativeAdAsset?) : BaseFeedAdLayout(root, context, feedAdInfo, adIndex, autoPlay, mediaOption, playSeq, showCloseButton, showCollectAnimation) {
    /**
     * Assigned in the `init` block. When null, `triggerReward` still marks the reward as given but
     * neither calls `onReward` nor sends the reward report, and reward-ad clicks reach no
     * listener.
     */
    val nativeAdAsset: BaseNativeAdAsset?
    @Volatile
    var feedRewardType = 1
    /**
     * Set to 2 by `triggerReward`; `getReachRewardTxt` uses it as the key into
     * `freeModeRewardInfos` when `feedRewardType` is 3.
     */
    var currentGameStatus = 0
    /**
     * Cancelled in `onDetachedFromWindow` together with the other two runnables, so nothing posted
     * through them runs after the view leaves the window.
     */
    val gainRewardRunnable = Runnable {
        showGainRewardGif()
    }
    /**
     * Posted 5000 ms after the gain-reward image load reports back, so the gain animation stays
     * visible for about five seconds.
     */
    val hideGainIconRunnable = Runnable {
        gainRewardIcon?.visibility = View.GONE
    }
    /**
     * Looks up `currentStrategy` when it runs, not when it is posted, so a strategy swap during
     * the delay changes which `showBigCard` is executed.
     */
    val showBigCardRunnable = Runnable {
        strategyManager.currentStrategy.showBigCard()
    }
    /**
     * Last progress value seen by a strategy's `onSizeChanged`; -1 means no value yet, so the
     * first update adds nothing to `watchedTime`.
     */
    @Volatile
    var lastProgress = -1
    /**
     * Milliseconds of forward progress added up across updates. Backward jumps and repeated values
     * add nothing, so seeking back never lowers it.
     */
    @Volatile
    var watchedTime = 0
    /**
     * Watch time in milliseconds needed for the reward; 3000 when the ad config omits it.
     * Strategies divide it by 1000 to get whole seconds, so 3000 gives 3.
     */
    val rewardDurationMs = feedAdInfo.adInfo.ui?.imageTextClickRewardTime ?: 3000
    /**
     * Matches the literal "%d" placeholder that the tip texts get in place of their
     * `${clickRewardTime}` token; `setRewardText` swaps it for the remaining seconds.
     */
    val textFormatter = Regex("%d")
    /**
     * Bottom strip inflated once by `initClickRewardUI` and later hidden by `initKbUI` or
     * `showBigCardLayout`; it is shown again when a strategy drops the big card.
     */
    var clickRewardLayout: View? = null
    var clickHintText: TextView? = null
    var rewardIcon: ImageView? = null
    var gainRewardIcon: ImageView? = null
    /**
     * Points at whichever overlay's main button was bound last: the bottom strip or the grid
     * layout. `reportButtonExposeIfNeeded` and the orange background changes act on that button.
     */
    var kbButton: View? = null
    /**
     * Set by `onClickAd`; one of the conditions `triggerReward` needs outside the landing-page
     * path.
     */
    var hasClickedAd = false
    /**
     * True once the host reports a reward ad is available. It makes `onSizeChanged` stop counting
     * and sends clicks to the reward ad instead of the normal ad click.
     */
    var canShowRewardAd = false
    /**
     * Set by `setNoRewardAd`; like `canShowRewardAd`, it makes every strategy's `onSizeChanged`
     * ignore further progress.
     */
    var noRewardAd = false
    /**
     * Set once `watchedTime` reaches `rewardDurationMs` or playback reaches its end; after that
     * the button stays orange and progress no longer changes the colour.
     */
    var rewardTimeReached = false
    /**
     * Set from the landing-page stay time in the gold strategy's `onAdJumpActionCall`; only
     * counted by `triggerReward` when `feedType` is 2.
     */
    var hasReachLandingPageRewardTime = false
    /**
     * Makes `triggerReward` run its body at most once; `onClickAd` also reads it to decide between
     * the grid web URL and a normal click.
     */
    var rewarded = false
    /**
     * Grid overlay inflated once by `initKbUI`; `setToGoldStrategy` hides it.
     */
    var clickRewardKbLayout: View? = null
    /**
     * Parsed grid task data. A non-null value selects grid texts in `getReachRewardTxt` and lets
     * `FourAdRewardStrategy.onAdShow` rebuild the grid; `setToGoldStrategy` clears it.
     */
    @Volatile
    var kbInfo: FeedAdKbRewardInfo? = null
    /**
     * A different map from `FreeModeRewardStrategy.freeModeInfos`; only `getReachRewardTxt` reads
     * this one.
     */
    val freeModeRewardInfos = ConcurrentHashMap<Int, FeedFreeModeRewardInfo>()
    /**
     * Once true, the gold strategy's `loadRewardIcon` returns early.
     * `FourAdRewardStrategy.setRewardText` also sets it, so at most one of the two loads the
     * reward icon through this flag.
     */
    var rewardIconSet: Boolean = false
    /**
     * Large card added by `showBigCardLayout`; its button container, text, logo and reward icon
     * are stored in the fields below.
     */
    var bigCardLayout: View? = null
    /**
     * Stays null until `showBigCardLayout` runs, so before that `updateBgColor` and the
     * `setRewardText` overrides only change the bottom strip views.
     */
    var clickRewardBtnContainer: LinearLayout? = null
    var clickBtnText: TextView? = null
    var bigCardRewardLayout: View? = null
    var corporationLogo: TMEAdRoundImageView? = null
    var logoText: TextView? = null
    var titleText: TextView? = null
    var descText: TextView? = null
    /**
     * Title, description, second description and mark from the bottom strip, kept so the one-time
     * `feedOnRealShow` fade-in can animate them.
     */
    var titleView: TextView? = null
    var descView: TextView? = null
    var desc2View: TextView? = null
    var markView: TextView? = null
    /**
     * Guards `feedOnRealShow` so its entrance animations run only once per layout.
     */
    var feedRealShown: Boolean = false
    /**
     * Whether the main button shows the orange background; `updateBgColor` compares it with the
     * new progress so that it only swaps drawables when the state changes.
     */
    var bgOrange: Boolean = false
    /**
     * True while the big card replaces the bottom strip. It blocks a second big card, the gain
     * animation and the rebuild in `initClickRewardUI`; `setNoRewardAd` and the free-mode
     * `setCanShowRewardAd` reset it.
     */
    var hasShowBigCardLayout: Boolean = false
    /**
     * Set before the image load starts, so the gain animation is requested at most once even if
     * focus changes or several delayed calls arrive.
     */
    var gainAnimationShown = false

    /**
     * Runs the base handling first, then maps host action names to strategy calls or animations;
     * unknown names get only the base handling.
     */
    override fun handleAction(action: String, args: Any?) {
        super.handleAction(action, args)
        when (action) {
            "setCanShowRewardAd" -> {
                // Anything that is not a Boolean counts as false, but the strategies'
                // `setCanShowRewardAd` shown here mark the reward ad as available in either case.
                val isCanShow = args as? Boolean ?: false
                runIfNeeded {
                    strategyManager.currentStrategy.setCanShowRewardAd(isCanShow)
                }
            }
            "setNoRewardAd" -> runIfNeeded {
                strategyManager.currentStrategy.setNoRewardAd()
            }
            "setFeedKbTask" -> runIfNeeded {
                handleFeedKbTask(args)
            }
            "setBigCardStyle" -> if (!hasShowBigCardLayout) {
                // Only a boxed Long is taken as the delay, so a boxed Int such as 5 fails the cast
                // and the 3000 ms default is used. A delay of 0 or less shows the card at once.
                val delayTime = args as? Long ?: 3000L
                if (delayTime > 0L) {
                    // This posted runnable is removed on detach and by each `setNoRewardAd` and
                    // the free-mode `setCanShowRewardAd`, so the card is not shown after those
                    // events.
                    mediaView.postDelayed(showBigCardRunnable, delayTime)
                } else {
                    strategyManager.currentStrategy.showBigCard()
                }
            }
            "setFeedRewardType" -> if (args is JSONObject) {
                // Non-JSON arguments are ignored; the JSON's `feedRewardType` picks the strategy
                // in `setRewardType`.
                strategyManager.setRewardType(args)
            }
            "feedOnRealShow" -> if (!feedRealShown) {
                feedRealShown = true
                val title = this.titleView
                val desc = this.descView
                val desc2 = this.desc2View
                val mark = this.markView
                // A value of 0 or less (the default) skips the title fade, leaving the title and
                // description as `initClickRewardUI` set them.
                val titleShowTimeMills = getExtraLong("feedAdTitleShowTime", 0L)
                if (titleShowTimeMills > 0)
                {
                    // Starts from the same hidden state `initClickRewardUI` set up, so the fade
                    // begins from alpha 0 whether or not the views were just inflated.
                    mark?.visibility = View.VISIBLE
                    desc2?.visibility = View.INVISIBLE
                    title?.alpha = 0F
                    desc?.alpha = 0F

                    ObjectAnimator.ofFloat(title, "alpha", 0f, 1f).apply {
                        duration = 250
                        repeatCount = 0
                        CoreLog.i(TAG, "标题渐入动画")
                        startDelay = titleShowTimeMills
                        start()
                    }
                    if (desc != null) {
                        ObjectAnimator.ofFloat(desc, "alpha", 0f, 1f).apply {
                            duration = 250
                            repeatCount = 0
                            CoreLog.i(TAG, "副标题渐入动画")
                            startDelay = titleShowTimeMills
                            // The description fade's end is handed to `SwapVisibilityListener`
                            // with the mark and second description views.
                            addListener(SwapVisibilityListener(mark, desc2))
                            start()
                        }
                    }
                }
                this.clickRewardLayout?.also { layout ->
                    val buttonShowTimeMills = getExtraLong("feedAdButtonShowTime", 2000L)
                    // The `also` lambda is inline, so this `return` ends the whole `handleAction`
                    // call; it is the last step of this branch anyway.
                    if (buttonShowTimeMills <= 0) return
                    CoreLog.i(TAG, "开始容器的位移和变色动画，delay:${buttonShowTimeMills}")
                    // The `!!` means the bottom strip layout must contain this container id; if it
                    // is missing, an exception is thrown here.
                    layout.findViewById<ConstraintLayout>(R.id.tme_ad_new_btn_container)!!.apply {
                        alpha = 0f
                        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                            duration = 400
                            repeatCount = 0
                            startDelay = buttonShowTimeMills
                            // After a 400 ms fade-in that starts after the button delay (2000 ms
                            // by default), `AlphaResetListener` is handed the container.
                            addListener(AlphaResetListener(this@apply))
                            start()
                        }
                    }
                    layout.findViewById<ConstraintLayout>(R.id.tme_ad_new_click_reward_container)!!.apply {
                        // The container starts 50 dp below its resting place and slides up over
                        // 400 ms, matching the offset `initClickRewardUI` applied on inflation.
                        translationY = DisplayUtil.dpToPxFloat(50f)
                        ObjectAnimator.ofFloat(this, "translationY", DisplayUtil.dpToPxFloat(50f), 0f).apply {
                            duration = 400
                            repeatCount = 0
                            startDelay = buttonShowTimeMills
                            addListener(TranslationResetListener(this@apply))
                            start()
                        }
                    }
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        CoreLog.i(TAG, "onWindowFocusChanged, hasWindowFocus:$hasWindowFocus")
        if (hasWindowFocus && canShowRewardAd) {
            showGainRewardGif()
        }
    }

    /**
     * Adds the click-area layer first, so that taps reach `onClickAreaClicked`, then lets the
     * current strategy (gold at this point unless swapped earlier) build its overlay.
     */
    override fun initView() {
        addClickAreaLayer()
        strategyManager.currentStrategy.onAdShow()
    }

    override fun reportButtonExposeIfNeeded() {
        val isClickReward = feedAdInfo.adInfo.ui?.enableImageTextClickReward
        CoreLog.i(TAG, "reportButtonExposeIfNeeded, isClickReward = $isClickReward")
        // Only for ads with image-text click reward enabled (value 1), and only when the current
        // main button is visible; a null or other value sends nothing.
        if (isClickReward != null && isClickReward == 1) {
            val kbButton = kbButton
            if (kbButton != null && kbButton.visibility == View.VISIBLE) {
                MADReportManager.reportExposeWithDefaults(
                    ad = feedAdInfo.adInfo, exposeRangeInfo = TypeRange(ExposeMode.STRICT, 1000, 100), actionPos = 78, action = null
                )
            }
        }
    }

    /**
     * Removes only the three runnables held as fields; the lambdas posted by the strategies'
     * `setCanShowRewardAd` are not among them.
     */
    override fun onDetachedFromWindow() {
        CoreLog.i(TAG, "onDetachedFromWindow")
        mediaView.removeCallbacks(gainRewardRunnable)
        mediaView.removeCallbacks(hideGainIconRunnable)
        mediaView.removeCallbacks(showBigCardRunnable)
    }

    /**
     * Grants the reward at most once. It needs click reward enabled and one of two paths:
     * landing-page stay time reached when `feedType` is 2, or watch time reached and the ad
     * clicked otherwise.
     */
    fun triggerReward() {
        if (rewarded) {
            return
        }
        val isClickReward = feedAdInfo.adInfo.ui?.enableImageTextClickReward == 1
        val isFeedAwardEnabled = feedType == 2 && hasReachLandingPageRewardTime
        // With `feedType` 2 this path is open only when `feedRewardType` is not 1. For example,
        // `feedType` 2 with the gold type can only be rewarded through the landing page, while
        // `feedType` 1 needs `rewardTimeReached` and `hasClickedAd`.
        val isClickRewardEnabled = (feedType != 2 || feedRewardType != 1) && rewardTimeReached && hasClickedAd
        if (isClickReward && (isFeedAwardEnabled || isClickRewardEnabled)) {
            CoreLog.i(TAG, "clickAd, call onReward")
            // Set before the callback, so a re-entrant call from the listener returns at the
            // guard.
            rewarded = true
            currentGameStatus = 2
            nativeAdAsset?.let { asset ->
                CoreLog.i("TMEBaseNativeAdAsset", "callOnReward")
                asset.listener?.onReward()
                // Reads `source_id` from the asset's `custom_param` map; a missing map or key
                // gives a null page id in the report.
                val sourceId = asset.params?.let { it.getMap("custom_param") }?.get("source_id")?.toString()
                MADReportManager.reportActionWithDefaults(ac = asset.adInfo, reportAction = "reward", reportPageId = sourceId)
            }
        }
    }

    /**
     * Builds the bottom strip on first use; later calls reuse it and bind the shared view fields
     * back to it unless the big card is already showing.
     */
    fun initClickRewardUI() {
        val clickRewardLayout = clickRewardLayout
        if (clickRewardLayout == null) {
            // Inflated without attaching, then added with match-parent width and wrap-content
            // height and pinned to the bottom of the media view.
            val layoutView = LayoutInflater.from(context).inflate(R.layout.tme_ad_feed_ad_click_reward_new, mediaView, false)
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).run {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                mediaView.addView(layoutView, this)
                this@ClickRewardFeedAdLayout.clickRewardLayout = layoutView
            }
            val button: View? = layoutView.findViewById(R.id.tme_ad_new_btn)
            // The button and the hint get the same tag 1000 and the same handler, which sends
            // `viewVisible = true` to the current strategy; the click-area layer sends false
            // instead.
            button?.tag = 1000
            button?.setOnClickListener {
                strategyManager.currentStrategy.setViewVisible(it, true)
            }
            kbButton = button
            val titleTextView = layoutView.findViewById<TextView>(R.id.tme_ad_new_corporation_name)!!.apply { text = feedAdInfo.adInfo.ui?.corporateImageName }
            val descTextView = layoutView.findViewById<TextView>(R.id.tme_ad_new_desc)!!.apply {
                text = feedAdInfo.adInfo.ui?.desc ?: ""
                // When the description is empty, the plain text field is used instead; if both are
                // missing the view shows an empty string.
                if (TextUtils.isEmpty(text)) text = feedAdInfo.adInfo.ui?.txt ?: ""
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.MIDDLE
            }
            val desc2TextView = layoutView.findViewById<TextView>(R.id.tme_ad_new_desc2)!!.apply {
                // The second description starts with the same text as the first; the two are shown
                // alternately with the mark.
                text = descTextView.text
            }
            setDescText(desc2TextView, "广告")
            val markTextView = layoutView.findViewById<TextView>(R.id.tme_ad_new_mark)!!
            setDescText(markTextView, "广告")
            titleView = titleTextView
            descView = descTextView
            desc2View = desc2TextView
            markView = markTextView
            // Uses the same setting as `feedOnRealShow`: a positive title delay hides the title
            // and description, shows the mark and makes desc2 invisible, so the fade starts from
            // nothing.
            val titleShowTimeMills = getExtraLong("feedAdTitleShowTime", 0L)
            if (titleShowTimeMills > 0) {
                markTextView.visibility = View.VISIBLE
                desc2TextView.visibility = View.INVISIBLE
                titleTextView.alpha = 0F
                descTextView.alpha = 0F
            }

            layoutView.findViewById<TextView>(R.id.tme_ad_new_click_hint)!!.apply {
                tag = 1000
                setOnClickListener {
                    strategyManager.currentStrategy.setViewVisible(it, true)
                }
                clickHintText = this
            }
            gainRewardIcon = layoutView.findViewById(R.id.tme_ad_new_gain_reward)
            rewardIcon = layoutView.findViewById(R.id.tme_ad_new_reward_icon)
            // Applies the same 2000 ms default and the same test as `feedOnRealShow`, so the
            // initial alpha and offset always match where those animations start.
            val buttonShowTimeMills = getExtraLong("feedAdButtonShowTime", 2000L)
            if (buttonShowTimeMills> 0) {
                layoutView.findViewById<ConstraintLayout>(R.id.tme_ad_new_btn_container)!!.apply {
                    alpha = 0f
                }
                layoutView.findViewById<ConstraintLayout>(R.id.tme_ad_new_click_reward_container)!!.apply {
                    translationY = DisplayUtil.dpToPxFloat(50f)
                }
            }
        } else {
            CoreLog.i(TAG, "clickRewardLayout is not null hasShowBigCardLayout = $hasShowBigCardLayout")
            // With the big card shown, the strip must stay hidden and the fields must keep
            // pointing at the card's views.
            if (hasShowBigCardLayout) {
                CoreLog.i(TAG, "initUI, has show big card layout")
                return
            }
            // Rebinds the shared fields, since `initKbUI` or `showBigCardLayout` may have pointed
            // `kbButton`, `clickHintText` and the icons at other views.
            clickRewardLayout.run {
                visibility = View.VISIBLE
                kbButton = findViewById(R.id.tme_ad_new_btn)
                clickHintText = findViewById(R.id.tme_ad_new_click_hint)
                gainRewardIcon = findViewById(R.id.tme_ad_new_gain_reward)
                rewardIcon = findViewById(R.id.tme_ad_new_reward_icon)
            }
            // Puts the orange button back if the watch time was already reached, because the
            // strip's button may have been reset or never coloured.
            if (rewardTimeReached) {
                bgOrange = true
                kbButton?.setBackgroundResource(R.drawable.tme_ad_feed_card_btn_bg_orange_new)
            }
        }
    }

    /**
     * Shows the reward-achieved animation once, and only while the media view has window focus. No
     * animation is shown with the big card, in free mode, or when the ad config has no animation
     * URL.
     */
    fun showGainRewardGif() {
        // Without focus this returns before `gainAnimationShown` is set, so `onWindowFocusChanged`
        // can try again when focus comes back while `canShowRewardAd` is true.
        if (!mediaView.hasWindowFocus()) {
            CoreLog.i(TAG, "showGainRewardGif, parent is not visible, return")
            return
        }
        if (hasShowBigCardLayout) {
            CoreLog.i(TAG, "showGainRewardGif, show big card style, no need animation")
            return
        }
        if (gainAnimationShown) {
            CoreLog.i(TAG, "showGainRewardGif, has shown animation, return")
            return
        }
        if (feedRewardType == 3) {
            CoreLog.i(TAG, "showGainRewardGif, is free mode, return")
            return
        }
        gainAnimationShown = true
        CoreLog.i(TAG, "showGainRewardGif, ${feedAdInfo.adInfo.ui?.rewardAchievementAnimation}")
        feedAdInfo.adInfo.ui?.rewardAchievementAnimation?.also {
            val config = ITmeAdImageLoadProxy.Config(it).target(gainRewardIcon).skipDiskCache(false).needReplay(false)
            config.isGif = true
            config.callback { value ->
                CoreLog.i(TAG, "showGainRewardGif, value = $value")
                // Hides the icon 5 seconds after the loader reports back, whatever value it
                // returns.
                mediaView.postDelayed(hideGainIconRunnable, 5000L)
            }
            TmeAdSdk.getImageLoader()?.load(context, config)
        }

    }

    /**
     * Swaps the button colours only when `bgOrange` differs from whether progress is 100 or more.
     * For example, 50 with `bgOrange` false changes nothing; 100 turns the button orange; 99 after
     * that turns it back to white.
     */
    fun updateBgColor(progress: Int) {
        if ((progress >= 100) != bgOrange) {
            CoreLog.i(TAG, "notifyBgChange, bgOrangeColor:$bgOrange, progress:$progress")
            if (progress >= 100){
                bgOrange = true
                kbButton?.setBackgroundResource(R.drawable.tme_ad_feed_card_btn_bg_orange_new)
                clickRewardBtnContainer?.setBackgroundResource(R.drawable.tme_ad_feed_card_btn_bg_orange_new)
                clickBtnText?.setTextColor(Color.WHITE)
            }else{
                bgOrange = false
                kbButton?.setBackgroundResource(R.drawable.tme_ad_feed_card_btn_bg_white_trans_new)
                clickBtnText?.setTextColor(Color.parseColor("#111111"))
                clickRewardBtnContainer?.setBackgroundResource(R.drawable.tme_ad_click_reward_btn_bg_gray)
            }
        }
    }

    /**
     * Kotlin sets up properties in the order they are declared, so the strategies are built before
     * `feedType` and the tip texts below exist; their constructors must not read those properties.
     */
    val strategyManager = RewardStrategyManager(this)

    /**
     * The value 2 selects the landing-page stay-time path in `triggerReward` and in the gold
     * strategy; a missing value counts as 1.
     */
    val feedType = feedAdInfo.adInfo.ui?.feedType ?: 1

    /**
     * Replaces `${clickRewardTime}` with "%d" for later per-second formatting and fills in the
     * gold amount, or an empty string when it is missing. For example, "wait ${clickRewardTime}s
     * for ${rewardGold}" with gold 50 becomes "wait %ds for 50".
     */
    val unmetTipText: String? = feedAdInfo.adInfo.ui?.topTipUnmetClickText
        ?.replace("\${clickRewardTime}", "%d")
        ?.replace("\${rewardGold}", feedAdInfo.adInfo.ui?.rewardGold?.toString() ?: "")

    init {
        this.nativeAdAsset = nativeAd
        // The text for the "clicked but not met" tip is built here but not kept
        feedAdInfo.adInfo.ui?.topTipUnmetHasClickedText
            ?.let { if (it.isEmpty()) "\${clickRewardTime}秒后，可获得奖励" else it }
            ?.replace("\${clickRewardTime}", "%d")
            ?.replace("\${rewardGold}", feedAdInfo.adInfo.ui?.rewardGold?.toString() ?: "")
    }

    /**
     * Only the gold amount is filled in; this text has no time placeholder.
     */
    val achievedTipText: String? = feedAdInfo.adInfo.ui?.topTipAchievedClickText
        ?.replace("\${rewardGold}", feedAdInfo.adInfo.ui?.rewardGold?.toString() ?: "")

    /**
     * `adImgDurationTime` is in milliseconds and is shown as whole seconds, so 5000 gives "5" and
     * 5999 also gives "5". A missing gold amount gives "0" here, not an empty string.
     */
    val clickTipText: String? = feedAdInfo.adInfo.ui?.topTipClickViewText
        ?.replace("\${adImgDurationTime}", "${(feedAdInfo.adInfo.ui?.adImgDurationTime ?: 0) / 1000}")
        ?.replace("\${rewardGold}", (feedAdInfo.adInfo.ui?.rewardGold ?: 0).toString())

    /**
     * Holds one instance of each strategy for the whole life of the layout, so flags such as
     * `hasSetRewardText` and `freeModeStatus` carry over when strategies are switched.
     */
    class RewardStrategyManager(val layout: ClickRewardFeedAdLayout) {

        // Keys match the values of `feedRewardType`: 1 gold, 2 four-task grid, 3 free mode.
        val strategies: Map<Int, BaseRewardStrategy> = mapOf(
            1 to GoldRewardStrategy(layout),
            2 to FourAdRewardStrategy(layout),
            3 to FreeModeRewardStrategy(layout)
        )

        // Typed as the callback interface; `handleFeedKbTask` and `setToGoldStrategy` replace it
        // directly from `strategies`.
        @Volatile
        var currentStrategy: FeedAdCallback = strategies[1]!!

        // An unknown type such as 4 is still stored in `layout.feedRewardType` but leaves the
        // current strategy unchanged and applies no config. Parse errors are logged and swallowed.
        fun setRewardType(jsonObj: JSONObject) {
            try {
                val feedRewardType = jsonObj.optInt("feedRewardType", 1)
                layout.feedRewardType = feedRewardType
                val strategy = strategies[feedRewardType]
                if (strategy != null) {
                    currentStrategy = strategy
                    strategy.applyRewardConfig(jsonObj)
                }
            } catch (e: Throwable) {
                CoreLog.e(TAG, "setRewardType error", e)
            }
        }

        // Always clears `kbInfo` and hides the grid overlay, even when gold is already current;
        // only an actual switch resets the type and rebuilds the UI through `onAdShow`.
        fun setToGoldStrategy() {
            layout.kbInfo = null
            val kbRewardLayout = layout.clickRewardKbLayout
            if (kbRewardLayout != null) {
                CoreLog.i(TAG, "setToGoldStrategy, clickRewardKbLayout set visible gone")
                kbRewardLayout.visibility = View.GONE
            }
            if (currentStrategy is GoldRewardStrategy) return
            currentStrategy = strategies[1]!!
            layout.feedRewardType = 1
            currentStrategy.onAdShow()
        }
    }

    /**
     * Shared default behaviour for the three strategies. Callbacks they don't need are left as
     * no-ops, and click-area taps always go to `setViewVisible` with `viewVisible = false`.
     */
    open class BaseRewardStrategy(val layout: ClickRewardFeedAdLayout) : FeedAdCallback {

        /**
         * Sends an exposure report. The gold strategy posts it 3 seconds after showing, and the
         * grid and free-mode strategies cancel the gold instance's copy when they take over.
         */
        val hideRunnable: Runnable = Runnable {
            MADReportManager.reportExposeWithDefaults(
                ad = layout.feedAdInfo.adInfo, exposeRangeInfo = TypeRange(ExposeMode.STRICT, 1000, 100), actionPos = 100, action = "1"
            )
        }

        open fun applyRewardConfig(jsonObj: JSONObject) {}

        override fun onAdShow() {}

        override fun showBigCard() {}

        override fun onAdJumpActionCall(info: AdJumpActionInfo?) {}

        override fun setViewVisible(view: View, viewVisible: Boolean) {}

        override fun onSizeChanged(duration: Int, position: Int) {}

        override fun onRewardInfo(kbInfo: FeedAdKbRewardInfo) {}

        /**
         * Marks the reward ad as available whatever the argument, shows the reward guide text and
         * forces the orange state through `updateBgColor(100)`.
         */
        override fun setCanShowRewardAd(canShow: Boolean) {
            CoreLog.i(TAG, "setCanShowRewardAd，hasShowBigCardLayout = ${layout.hasShowBigCardLayout}, feedRewardType = ${layout.feedRewardType}")
            layout.canShowRewardAd = true
            setRewardText(layout.feedAdInfo.adInfo.ui?.rewardGuideButtonText, null)
            layout.updateBgColor(100)
        }

        /**
         * Stops reward counting, shows the fallback button text without the hint's drawables or
         * the reward icon, returns the button to white with `updateBgColor(0)`, and cancels a
         * pending big card.
         */
        override fun setNoRewardAd() {
            CoreLog.i(TAG, "setNoRewardAd hasShowBigCardLayout = ${layout.hasShowBigCardLayout}")
            layout.canShowRewardAd = false
            layout.noRewardAd = true
            setRewardText(layout.feedAdInfo.adInfo.ui?.imageTextUnmetOrClickButtonText, null)
            layout.clickBtnText?.text = layout.feedAdInfo.adInfo.ui?.imageTextUnmetOrClickButtonText
            layout.clickHintText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            layout.rewardIcon?.visibility = View.GONE
            layout.updateBgColor(0)

            layout.mediaView.removeCallbacks(layout.showBigCardRunnable)
        }

        open fun setRewardText(content: String?, reward: Int?) {}

        /**
         * Final so that every strategy treats a tap on the click area as `setViewVisible(view,
         * false)`.
         */
        final override fun onClickAreaClicked(view: View) {
            setViewVisible(view, false)
        }

    }

    /**
     * Default strategy: counts watch time toward `rewardDurationMs`, or uses the landing-page stay
     * time when `feedType` is 2. It shows countdown or reward texts on the bottom strip or the big
     * card.
     */
    class GoldRewardStrategy(layout: ClickRewardFeedAdLayout) : BaseRewardStrategy(layout) {

        /**
         * Builds or reattaches the bottom strip, picks the reward-guide or the fallback text
         * depending on whether a reward ad is already available, and schedules the 3-second
         * exposure report.
         */
        override fun onAdShow() {
            CoreLog.i(TAG, "gold RewardStrategy initUI")
            layout.initClickRewardUI()
            if (layout.canShowRewardAd) {
                setRewardText(layout.feedAdInfo.adInfo.ui?.rewardGuideButtonText, null)
                layout.rewardIcon?.visibility = View.VISIBLE
            } else {
                setRewardText(layout.feedAdInfo.adInfo.ui?.imageTextUnmetOrClickButtonText ?: "点击查看详情", null)
            }
            ExecutorUtils.postDelayed2(hideRunnable, 3000L)
        }

        override fun showBigCard() {
            // The card's button starts orange when `feedType` is 2 or the watch time is already
            // reached; the text is then reset to the fallback button text.
            layout.showBigCardLayout(layout.feedType == 2 || layout.watchedTime >= layout.rewardDurationMs)
            setRewardText(layout.feedAdInfo.adInfo.ui?.imageTextUnmetOrClickButtonText, null)
            if (layout.canShowRewardAd) showBigCardRewardFeedStyle()
        }

        /**
         * Replaces the card's logo, title and description with the gold-reward view stub, inflated
         * at most once. It needs `bigCardLayout` from `showBigCardLayout`, otherwise the stub
         * lookup yields null.
         */
        fun showBigCardRewardFeedStyle() {
            CoreLog.i(TAG, "showBigCardRewardFeedStyle")
            if (layout.bigCardRewardLayout != null) {
                CoreLog.i(TAG, "showBigCardRewardFeedStyle, bigCardRewardLayout != null")
            } else {
                layout.corporationLogo?.visibility = View.GONE
                layout.logoText?.visibility = View.GONE
                layout.titleText?.visibility = View.GONE
                layout.descText?.visibility = View.GONE
                layout.bigCardRewardLayout = layout.bigCardLayout?.findViewById<ViewStub>(R.id.tme_ad_more_gold_view_stub)?.inflate()
                layout.bigCardRewardLayout?.findViewById<TextView>(R.id.tme_ad_current_gold_count)?.text = layout.feedAdInfo.adInfo.ui?.rewardGold?.toString().orEmpty()
                layout.bigCardRewardLayout?.findViewById<TextView>(R.id.tme_ad_reward_count)?.text = layout.feedAdInfo.adInfo.ui?.feedGuideShowReward?.toString()
                CoreLog.i(TAG, "feedGuideShowReward = ${layout.feedAdInfo.adInfo.ui?.feedGuideShowReward}")
                layout.bigCardRewardLayout?.findViewById<TextView>(R.id.tme_ad_reward_gold_more)?.text = layout.feedAdInfo.adInfo.ui?.feedGuideShowText
                // An empty or missing guide text falls back to the built-in label.
                layout.clickBtnText?.text = layout.feedAdInfo.adInfo.ui?.feedGuideButtonText?.takeIf { it.isNotEmpty() } ?: "看视频领更多金币"
                layout.clickRewardBtnContainer?.setBackgroundResource(R.drawable.tme_ad_feed_card_btn_bg_orange_new)
                layout.clickBtnText?.setTextColor(Color.WHITE)
                CoreLog.i(TAG, "feedGuideButtonText = ${layout.feedAdInfo.adInfo.ui?.feedGuideButtonText}")
            }
        }

        /**
         * Besides the base reset, removes the big card and shows the bottom strip again so the
         * fallback text is visible.
         */
        override fun setNoRewardAd() {
            super.setNoRewardAd()
            if (layout.hasShowBigCardLayout) {
                layout.bigCardLayout?.visibility = View.GONE
                layout.hasShowBigCardLayout = false
                layout.clickRewardLayout?.visibility = View.VISIBLE
            }
            layout.mediaView.removeCallbacks(layout.showBigCardRunnable)
        }

        /**
         * While neither a reward ad nor "no reward ad" has been reported, each update adds forward
         * progress to `watchedTime` and then picks one of three texts: landing-page mode,
         * countdown, or reached.
         */
        override fun onSizeChanged(duration: Int, position: Int) {
            if (!layout.canShowRewardAd && !layout.noRewardAd) {
                if (layout.lastProgress >= 0 && duration > layout.lastProgress) {
                    layout.watchedTime += duration - layout.lastProgress
                }
                layout.lastProgress = duration
                if (layout.feedType == 2) {
                    // With `feedType` 2 the button stays orange and the text only depends on
                    // whether the landing-page stay time was reached.
                    val text = if (layout.hasReachLandingPageRewardTime) layout.feedAdInfo.adInfo.ui?.topTipClickText
                    else layout.clickTipText
                    setRewardText(text, null)
                    layout.updateBgColor(100)
                } else if (layout.watchedTime < layout.rewardDurationMs && duration != position) {
                    // Whole seconds left, for example 3000 ms duration at 1500 gives 3 − 1 = 2. At
                    // zero or below the raw text is used, so its "%d" stays unreplaced.
                    val remainSeconds = layout.rewardDurationMs / 1000 - duration / 1000
                    val text = if (remainSeconds <= 0) layout.unmetTipText
                    else layout.unmetTipText?.replace("%d", "$remainSeconds")
                    setRewardText(text, null)
                    if (!layout.rewardTimeReached) {
                        // For example, 1500 of 3000 gives 50, which leaves the button white until
                        // 100 is reached.
                        val progress = (duration * 100F / layout.rewardDurationMs).roundToInt()
                        layout.updateBgColor(progress)
                    }
                } else {
                    // Setting `rewardTimeReached` first lets `triggerReward` see it; the reward
                    // itself still needs a click.
                    layout.rewardTimeReached = true
                    layout.triggerReward()
                    val text = if (layout.hasClickedAd) layout.feedAdInfo.adInfo.ui?.topTipClickText
                    else layout.achievedTipText
                    setRewardText(text, null)
                    layout.updateBgColor(100)
                }
            }
        }

        /**
         * A non-null reward of zero or less leaves all texts unchanged; otherwise "%d" is replaced
         * by the reward value, for example "%ds left" with 2 becomes "2s left". The button and
         * hint then show the same text, and the reward icon is requested, once per layout.
         */
        override fun setRewardText(content: String?, reward: Int?) {
            if (reward != null && reward <= 0) return
            var text = content
            if (text != null && reward != null) {
                text = layout.textFormatter.replace(text, "$reward")
            }
            layout.clickBtnText?.text = text
            if (text != layout.clickHintText?.text) {
                CoreLog.i(TAG, "setClickRewardText:$text")
                layout.clickHintText?.text = text
            }
            loadRewardIcon(layout.feedAdInfo.adInfo.ui?.rewardIcon)
        }

        override fun onAdJumpActionCall(info: AdJumpActionInfo?) {
            // Only for `feedType` 2, before the reward, and for a jump result whose `status` is 2.
            if (!layout.rewarded && layout.feedType == 2 && info?.status == 2) {
                val stayTime = info.stayTime
                // Strictly greater: with `adImgDurationTime` 5000, a stay of 6000 counts but 5000
                // does not. A missing config value makes any positive stay count.
                val hasReachLandingPageRewardTime =
                        stayTime > layout.feedAdInfo.adInfo.ui?.adImgDurationTime ?: 0
                layout.hasReachLandingPageRewardTime = hasReachLandingPageRewardTime
                CoreLog.i(TAG, "onAdJumpActionCall hasReachLandingPageRewardTime:$hasReachLandingPageRewardTime")
                layout.triggerReward()

                runIfNeeded { showToastOrText(hasReachLandingPageRewardTime) }
            }
        }

        private fun showToastOrText(isReach: Boolean) {
            if (isReach) {
                setRewardText(layout.feedAdInfo.adInfo.ui?.topTipClickText, null)
            } else {
                Toast.makeText(layout.context, "未达成激励条件", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * After the base update, shows the reward icon and either turns the big card into the
         * reward style or, with `canShow` true, schedules the gain animation 100 ms later. It then
         * overrides the button text and reports exposure.
         */
        override fun setCanShowRewardAd(canShow: Boolean) {
            super.setCanShowRewardAd(canShow)
            layout.rewardIcon?.visibility = View.VISIBLE
            if (layout.hasShowBigCardLayout) {
                showBigCardRewardFeedStyle()
            } else if (canShow) {
                layout.mediaView.postDelayed({
                    layout.showGainRewardGif()
                }, 100L)
            }
            layout.clickBtnText?.apply {
                text = this@GoldRewardStrategy.layout.feedAdInfo.adInfo.ui?.feedGuideButtonText?.takeIf { it.isNotEmpty() } ?: "看视频领更多金币"
            }
            MADReportManager.reportExposeWithDefaults(
                ad = layout.feedAdInfo.adInfo,
                exposeRangeInfo = TypeRange(ExposeMode.STRICT, 1000, 100),
                actionPos = 72,
                action = "1"
            )
        }

        /**
         * Loads the icon only on the first call per layout, guarded by `rewardIconSet`. A null URL
         * still uses up that first call without loading anything.
         */
        fun loadRewardIcon(iconUrl: String?) {
            val identityHashCode = System.identityHashCode(layout.rewardIcon)
            val visible = layout.rewardIcon?.let { it.visibility == View.VISIBLE }
            if (layout.rewardIconSet) {
                CoreLog.w(TAG, "loadRewardIcon, hasSetRewardIcon, ivRewardIcon:$identityHashCode, visible:$visible")
                return
            }
            layout.rewardIconSet = true
            CoreLog.i(TAG, "loadRewardIcon, ivRewardIcon:${identityHashCode}, visible:$visible, iconUrl:$iconUrl")
            if (iconUrl != null) {
                layout.rewardIcon?.visibility = View.VISIBLE
                val config = ITmeAdImageLoadProxy.Config(iconUrl)
                    .callback { value ->
                        CoreLog.i(TAG, "load image success 1")
                        // The loader may return a Drawable or a Bitmap, and each is applied to
                        // `rewardIcon` as it stands at callback time.
                        when (value) {
                            is Drawable -> {
                                CoreLog.i(TAG, "load image success 2")
                                layout.rewardIcon?.setImageDrawable(value)
                            }
                            is Bitmap -> {
                                CoreLog.i(TAG, "load image success 3")
                                layout.rewardIcon?.setImageBitmap(value)
                            }
                            null -> {
                                CoreLog.i(TAG, "load image success 4")
                                ResourcesCompat
                                    .getDrawable(
                                        layout.context.resources,
                                        R.drawable.tme_ad_icon_gold_yellow,
                                        null
                                    )
                            }
                        }
                    }.target(layout.rewardIcon)
                TmeAdSdk.getImageLoader()?.load(layout.context, config)
            }
        }

        /**
         * With a reward ad available, a button or hint tap (`viewVisible` true) asks the host to
         * show the reward ad, and a click-area tap counts as a normal ad click. Without one, every
         * tap is a normal click that may open the grid URL.
         */
        override fun setViewVisible(view: View, viewVisible: Boolean) {
            if (layout.canShowRewardAd) {
                if (viewVisible) {
                    layout.nativeAdAsset?.listener?.onClickShowRewardAd()
                    MADReportManager.reportClickWithDefaults(
                        ad = layout.feedAdInfo.adInfo,
                        clickPos = 72,
                        action = "1"
                    )
                } else {
                    layout.onClickAd(view, false)
                }
            } else {
                MADReportManager.reportClickWithDefaults(
                    ad = layout.feedAdInfo.adInfo,
                    clickPos = 100,
                    action = "1"
                )
                layout.onClickAd(view, true)
            }
        }

    }

    /**
     * Strategy driven by server-sent labels and icons for three states: `freeModeStatus` is 0
     * while counting down, 1 once the watch time is reached, and 2 once a reward ad is available.
     */
    class FreeModeRewardStrategy(layout: ClickRewardFeedAdLayout) : BaseRewardStrategy(layout) {

        /**
         * Keys 0, 1 and 2 come from the "gameStatus" JSON object; states missing in the JSON stay
         * absent, and then a null text and icon are passed on.
         */
        val freeModeInfos = ConcurrentHashMap<Int, FeedFreeModeRewardInfo>()
        var lastMediaProgress = 0
        var freeModeStatus: Int = 0

        /**
         * Cancels the gold strategy's pending exposure report, stores the per-state label and
         * icon, and rebuilds the UI for this strategy.
         */
        override fun applyRewardConfig(jsonObj: JSONObject) {
            ExecutorUtils.removeCallbacks2(layout.strategyManager.strategies.getValue(1).hideRunnable)
            try {
                val gameStatus = jsonObj.optJSONObject("gameStatus")
                listOf(0, 1, 2).forEach {
                    if (gameStatus != null) {
                        gameStatus.optJSONObject(it.toString())?.also { status ->
                            freeModeInfos[it] = FeedFreeModeRewardInfo(
                                status.optString("strIcon"),
                                status.optString("strButtonText")
                                    .replace("\${clickRewardTime}", "%d")
                            )
                        }
                    }
                }
                CoreLog.i(TAG, "parseGameInfo, json = $jsonObj")
                runIfNeeded { onAdShow() }
            } catch (e: Throwable) {
                CoreLog.e(TAG, "parseGameInfo", e)
            }
        }

        /**
         * Unlike the base version, this leaves the texts, icon and colour as they are; it only
         * stops counting, cancels the pending card and brings back the bottom strip.
         */
        override fun setNoRewardAd() {
            layout.canShowRewardAd = false
            layout.noRewardAd = true
            layout.mediaView.removeCallbacks(layout.showBigCardRunnable)
            if (layout.hasShowBigCardLayout) {
                layout.bigCardLayout?.visibility = View.GONE
                layout.hasShowBigCardLayout = false
                layout.clickRewardLayout?.visibility = View.VISIBLE
            }
        }

        override fun onAdShow() {
            CoreLog.i(TAG, "free mode initUI")
            layout.initClickRewardUI()
            val completeInfo = freeModeInfos[freeModeStatus]
            // The reward value is the full duration in seconds, for example 3 for 3000 ms, so a
            // new layout shows the full countdown.
            setRewardText(completeInfo?.buttonLabel, layout.rewardDurationMs / 1000)
            loadRewardIcon(completeInfo?.iconUrl)
            MADReportManager.reportExposeWithDefaults(
                ad = layout.feedAdInfo.adInfo,
                exposeRangeInfo = TypeRange(ExposeMode.STRICT, 1000, 100),
                actionPos = 100,
                action = "3"
            )
        }
        /**
         * Skips the card once a reward ad is available. Otherwise the remaining seconds come from
         * the last progress value, for example 3000 ms and 1200 give 3 − 1 = 2.
         */
        override fun showBigCard() {
            if (layout.canShowRewardAd) {
                CoreLog.i(TAG, "free mode, hasSetRewardAdText, not show big card")
                return
            }
            layout.showBigCardLayout(layout.watchedTime >= layout.rewardDurationMs)
            val info = freeModeInfos[freeModeStatus]
            setRewardText(info?.buttonLabel, layout.rewardDurationMs / 1000 - lastMediaProgress / 1000)
            loadRewardIcon(info?.iconUrl)
        }

        /**
         * Saves the progress for `showBigCard` even after counting has stopped. It then follows
         * the same watch-time counting as the gold strategy, but takes its texts and icons from
         * the state map.
         */
        override fun onSizeChanged(duration: Int, position: Int) {
            lastMediaProgress = duration
            if (layout.canShowRewardAd || layout.noRewardAd) {
                return
            }
            if (layout.lastProgress >= 0 && duration > layout.lastProgress) {
                layout.watchedTime += duration - layout.lastProgress
            }
            layout.lastProgress = duration
            if (layout.watchedTime < layout.rewardDurationMs && duration != position) {
                val info = freeModeInfos[0]
                // The remaining seconds are put into the label here, and null is passed as the
                // reward, so the zero-or-less guard in `setRewardText` never blocks this update.
                setRewardText(info?.buttonLabel?.replace("%d", "${layout.rewardDurationMs / 1000 - duration / 1000}"), null)
                loadRewardIcon(info?.iconUrl)
                if (!layout.rewardTimeReached) {
                    val progress = (duration * 100f / layout.rewardDurationMs).roundToInt()
                    layout.updateBgColor(progress)
                }
            } else {
                // Moves to state 1 before granting the reward, so later big-card or UI rebuilds
                // show the reached label.
                layout.rewardTimeReached = true
                freeModeStatus = 1
                layout.triggerReward()
                val info = freeModeInfos[1]
                setRewardText(info?.buttonLabel, null)
                loadRewardIcon(info?.iconUrl)
                layout.updateBgColor(100)
            }
        }

        /**
         * Same text rule as the gold strategy, but loads no icon; each caller loads its own icon.
         */
        override fun setRewardText(content: String?, reward: Int?) {
            if (reward != null && reward <= 0) return
            var text = content
            if (text != null && reward != null) {
                text = layout.textFormatter.replace(text, "$reward")
            }
            layout.clickBtnText?.text = text
            if (text != layout.clickHintText?.text) {
                CoreLog.i(TAG, "setClickRewardText:$text")
                layout.clickHintText?.text = text
            }
        }

        /**
         * Keeps the last URL in the icon view's tag and skips a repeat request for the same URL. A
         * null URL only resets the tag.
         */
        fun loadRewardIcon(iconUrl: String?) {
            if (iconUrl != null && iconUrl == layout.rewardIcon?.tag) {
                return
            }
            layout.rewardIcon?.tag = iconUrl
            if (iconUrl != null) {
                layout.rewardIcon?.visibility = View.VISIBLE
                val config = ITmeAdImageLoadProxy.Config(iconUrl)
                    .callback { value ->
                        CoreLog.i(TAG, "load image success 3")
                        when (value) {
                            is Drawable -> {
                                layout.rewardIcon?.setImageDrawable(value)
                            }
                            is Bitmap -> {
                                layout.rewardIcon?.setImageBitmap(value)
                            }
                            null -> {
                                ResourcesCompat
                                    .getDrawable(
                                        layout.context.resources,
                                        R.drawable.tme_ad_icon_gold_yellow,
                                        null
                                    )
                            }
                        }
                    }.target(layout.rewardIcon)
                TmeAdSdk.getImageLoader()?.load(layout.context, config)
            }
        }

        /**
         * With a reward ad available, a button tap asks the host listener to handle the click with
         * a bundle naming reward type 3. In every branch a click report with action "3" follows.
         */
        override fun setViewVisible(view: View, viewVisible: Boolean) {
            if (layout.canShowRewardAd) {
                if (viewVisible) {
                    val bundle = Bundle().apply {
                        putInt("feedRewardType", 3)
                    }
                    layout.nativeAdAsset?.listener?.onClickAd(bundle)
                } else {
                    layout.onClickAd(view, false)
                }
            } else {
                layout.onClickAd(view, viewVisible)
            }
            MADReportManager.reportClickWithDefaults(
                ad = layout.feedAdInfo.adInfo,
                clickPos = 100,
                action = "3"
            )
        }

        /**
         * Moves to state 2 whatever `canShow` is, cancels a pending big card, shows the state-2
         * label and icon in orange, and returns from the big card to the bottom strip.
         */
        override fun setCanShowRewardAd(canShow: Boolean) {
            layout.canShowRewardAd = true
            freeModeStatus = 2
            val info = freeModeInfos[2]
            CoreLog.i(TAG, "setCanShowRewardAd，FreeModeRewardStrategy, completeInfo = $info")
            layout.mediaView.removeCallbacks(layout.showBigCardRunnable)
            setRewardText(info?.buttonLabel, null)
            layout.updateBgColor(100)
            loadRewardIcon(info?.iconUrl)
            if (layout.hasShowBigCardLayout) {
                layout.bigCardLayout?.visibility = View.GONE
                layout.hasShowBigCardLayout = false
                layout.clickRewardLayout?.visibility = View.VISIBLE
            }
        }


    }

    /**
     * Strategy for the four-task grid sent through `setFeedKbTask`; it shows the grid overlay and
     * takes its texts and icon from `kbInfo`.
     */
    class FourAdRewardStrategy(layout: ClickRewardFeedAdLayout) : BaseRewardStrategy(layout) {
        /**
         * Makes the icon lookup in `setRewardText` happen only on this strategy's first text
         * update.
         */
        var hasSetRewardText = false

        override fun onRewardInfo(kbInfo: FeedAdKbRewardInfo) {
            CoreLog.i(TAG, "FourAdRewardStrategy setFeedKbTask")
            runIfNeeded { applyKbInfo(kbInfo) }
        }

        private fun applyKbInfo(kbRewardInfo: FeedAdKbRewardInfo) {
            layout.kbInfo = kbRewardInfo
            startKbReward(kbRewardInfo)
        }

        /**
         * Cancels the gold strategy's pending exposure report. It then builds the bottom strip (so
         * the shared fields exist), which `initKbUI` hides when it shows the grid.
         */
        fun startKbReward(kbRewardInfo: FeedAdKbRewardInfo) {
            ExecutorUtils.removeCallbacks2(layout.strategyManager.strategies.getValue(1).hideRunnable)
            layout.initClickRewardUI()
            layout.initKbUI(kbRewardInfo)
            MADReportManager.reportExposeWithDefaults(
                ad = layout.feedAdInfo.adInfo,
                exposeRangeInfo = TypeRange(ExposeMode.STRICT, 1000, 100),
                actionPos = 100,
                action = "2"
            )
        }

        /**
         * Rebuilds the grid when task data is already known; otherwise it shows the plain bottom
         * strip with the fallback button text.
         */
        override fun onAdShow() {
            layout.kbInfo
                ?.also(::startKbReward)
                ?: let {
                    layout.initClickRewardUI()
                    setRewardText(layout.feedAdInfo.adInfo.ui?.imageTextUnmetOrClickButtonText ?: "点击查看详情", null)
                }
        }

        /**
         * Same as the base update, plus a gain animation 100 ms later when `canShow` is true and
         * an exposure report with action "2".
         */
        override fun setCanShowRewardAd(canShow: Boolean) {
            super.setCanShowRewardAd(canShow)
            if (canShow) {
                layout.mediaView.postDelayed({
                    layout.showGainRewardGif()
                }, 100L)
            }
            MADReportManager.reportExposeWithDefaults(
                ad = layout.feedAdInfo.adInfo,
                exposeRangeInfo = TypeRange(ExposeMode.STRICT, 1000, 100),
                actionPos = 72,
                action = "2"
            )
        }

        /**
         * With a reward ad available, a button tap opens the grid web URL when one is set.
         * Otherwise it asks for the reward ad, so click-area taps also lead there. Without a
         * reward ad the tap is a normal ad click.
         */
        override fun setViewVisible(view: View, viewVisible: Boolean) {
            if (layout.canShowRewardAd) {
                val info = layout.kbInfo
                if (info != null) {
                    if (!info.adWebUrl.isNullOrEmpty() && viewVisible) {
                        layout.kbInfo?.adWebUrl?.let { webUrl ->
                            TmeAdSdk.webViewPageProxy?.openAdWebUrl(webUrl, null)
                            MADReportManager.reportClickWithDefaults(
                                ad = layout.feedAdInfo.adInfo,
                                clickPos = 72,
                                action = "2"
                            )
                        }
                        return
                    }
                }
            }
            if (layout.canShowRewardAd) {
                layout.nativeAdAsset?.listener?.onClickShowRewardAd()
                MADReportManager.reportClickWithDefaults(
                    ad = layout.feedAdInfo.adInfo,
                    clickPos = 72,
                    action = "2"
                )
                return
            }
            layout.onClickAd(view, viewVisible)
            MADReportManager.reportClickWithDefaults(
                ad = layout.feedAdInfo.adInfo,
                clickPos = 100,
                action = "2"
            )
        }

        /**
         * Counts watch time as the other strategies do. Before the time is reached the text is a
         * countdown built from the grid's bottom toast; after that it is the reached text from
         * `getReachRewardTxt`.
         */
        override fun onSizeChanged(duration: Int, position: Int) {
            if (!layout.canShowRewardAd && !layout.noRewardAd) {
                if (layout.lastProgress >= 0 && duration > layout.lastProgress) {
                    layout.watchedTime += duration - layout.lastProgress
                }
                layout.lastProgress = duration
                if (layout.watchedTime < layout.rewardDurationMs && duration != position) {
                    if (layout.rewardTimeReached) {
                        layout.getReachRewardTxt(layout.hasClickedAd)?.let { setRewardText(it, null) }
                        layout.updateBgColor(100F.roundToInt())
                    } else {
                        val seconds = layout.rewardDurationMs / 1000
                        val kbInfo = layout.kbInfo
                        var text: String?
                        if (kbInfo != null) {
                            // The bottom toast holds two parts separated by "&": for example,
                            // "watch ${clickRewardTime}s&done" gives "watch %ds" during the
                            // countdown and "done" at zero.
                            if (seconds - duration / 1000 <= 0) {
                                text = kbInfo.bottomToast.split("&").lastOrNull()
                                CoreLog.i(TAG, "onMediaProgressUpdate, feedKbBottomStr2:$text")
                                if (text == null) {
                                    text = layout.unmetTipText
                                }
                            } else {
                                text = kbInfo.bottomToast.split("&").firstOrNull()
                                    ?.replace("\${clickRewardTime}", "%d")
                                CoreLog.i(TAG, "onMediaProgressUpdate, feedKbBottomStr1:$text")
                                if (text == null) {
                                    text = layout.unmetTipText
                                }
                            }
                        } else {
                            text = layout.unmetTipText
                        }
                        // At zero or fewer seconds left this reward value makes `setRewardText`
                        // return early, so the text shown before stays in place.
                        setRewardText(text, seconds - duration / 1000)
                    }
                } else {
                    layout.rewardTimeReached = true
                    layout.triggerReward()
                    layout.getReachRewardTxt(layout.hasClickedAd)?.let { setRewardText(it, null) }
                    layout.updateBgColor(100F.roundToInt())
                }
                // Only the countdown branch can get here with `rewardTimeReached` false; the
                // reached branch already turned the button orange.
                if (!layout.rewardTimeReached) {
                    layout.updateBgColor((duration * 100F / layout.rewardDurationMs).roundToInt())
                }
            }
        }

        /**
         * Besides the shared text rule, the first call chooses the reward icon: the icon of the
         * first task whose state is 0, the last task when all are done, and the ad's own reward
         * icon when the task has none.
         */
        override fun setRewardText(content: String?, reward: Int?) {
            if (reward != null && reward <= 0) return
            var text = content
            if (text != null && reward != null) {
                text = layout.textFormatter.replace(text, "$reward")
            }
            layout.clickBtnText?.text = text
            if (text != layout.clickHintText?.text) {
                CoreLog.i(TAG, "setClickRewardText:$text")
                layout.clickHintText?.text = text
            }
            if (!hasSetRewardText) {
                hasSetRewardText = true
                layout.rewardIconSet = true
                var rewardIcon: String?
                val kbInfo = layout.kbInfo
                if (kbInfo != null) {
                    //若当前一级四宫格未完成，加载对应一级宫格图片
                    val index = kbInfo.adTasks.indexOfFirst { adInfo -> adInfo.state == 0 }.takeIf { it >= 0 } ?:3
                    rewardIcon = kbInfo.adTasks.getOrNull(index)?.icon?.takeIf { it.isNotEmpty() }
                    if (rewardIcon == null) {
                        CoreLog.i(TAG, "setClickRewardText, feedAdKbRewardInfo index:$index, rewardIcon use ad icon")
                        rewardIcon = layout.feedAdInfo.adInfo.ui?.rewardIcon
                    }
                } else {
                    rewardIcon = layout.feedAdInfo.adInfo.ui?.rewardIcon
                }
                CoreLog.i(TAG, "setClickRewardText, rewardIcon:${rewardIcon}")
                if (rewardIcon != null) {
                    layout.rewardIcon?.visibility = View.VISIBLE
                    val config = ITmeAdImageLoadProxy.Config(rewardIcon).callback { value ->
                        CoreLog.i(TAG, "setClickRewardText, load image finish value = $value")
                        when (value) {
                            is Drawable -> {
                                layout.rewardIcon?.setImageDrawable(value)
                            }
                            is Bitmap -> {
                                layout.rewardIcon?.setImageBitmap(value)
                            }
                            null -> {
                                ResourcesCompat
                                    .getDrawable(
                                        layout.context.resources,
                                        R.drawable.tme_ad_icon_gold_yellow,
                                        null
                                    )
                            }
                        }
                    }.target(layout.rewardIcon)
                    TmeAdSdk.getImageLoader()?.load(layout.context, config)
                }
            }
        }

    }

    /**
     * Parses the grid task JSON and switches to the grid strategy. Null, non-JSON, unparsable data
     * or a task count other than 4 fall back to the gold strategy instead.
     */
    private fun handleFeedKbTask(args: Any?) {
        val useGoldStrategy: () -> Unit = { strategyManager.setToGoldStrategy() }
        if (args == null) {
            CoreLog.i(TAG, "setFeedKbTask fail, args is null")
            useGoldStrategy()
            return
        }
        if (args !is JSONObject) {
            CoreLog.i(TAG, "setFeedKbTask fail, args not jsonObj")
            useGoldStrategy()
            return
        }
        CoreLog.i(TAG, "setFeedKbTask")
        val kbRewardInfo = parseFeedKbRewardInfo(args)
        CoreLog.i(TAG, "setFeedKbTask, parseFeedKbRewardInfo size:${kbRewardInfo?.adTasks?.size}")
        if (kbRewardInfo == null) {
            CoreLog.e(TAG, "setFeedKbTask, feedAdKbRewardInfo is null")
            useGoldStrategy()
            return
        }
        // `initKbUI` fills exactly four image and text slots by task index, so any other count is
        // rejected here.
        if (kbRewardInfo.adTasks.size != 4) {
            CoreLog.e(TAG, "setFeedKbTask, skip, size invalid")
            useGoldStrategy()
            return
        }
        feedRewardType = 2
        strategyManager.currentStrategy = strategyManager.strategies[2]!!
        //只需回调状态，具体处理交给 strategy 类
        strategyManager.currentStrategy.onRewardInfo(kbRewardInfo)
    }

    /**
     * Returns null when the whole parse fails, for example a missing "vecAdTask" array makes
     * `length()` throw on null. A single bad task is logged and skipped, which can leave fewer
     * than four tasks.
     */
    private fun parseFeedKbRewardInfo(jsonObj: JSONObject): FeedAdKbRewardInfo? {
        return try {
            val adWebUrl = jsonObj.optString("adWebUrl")
            val bottomToast = jsonObj.optString("strBottomToast")
            val pageToken = jsonObj.optString("strPageToken")
            val topToast = jsonObj.optString("strTopToast")
            val taskArray = jsonObj.optJSONArray("vecAdTask")
            val length = taskArray.length()
            val tasks = ArrayList<FeedAdKbTaskInfo>()
            for (index in 0 until length) {
                try {
                    val task = taskArray.optJSONObject(index)
                    tasks.add(
                        FeedAdKbTaskInfo(
                            task.optLong("uId"),
                            task.optInt("uNum"),
                            task.optString("strName"),
                            task.optString("strIcon"),
                            task.optInt("uType"),
                            task.optLong("lPrice"),
                            JsonUtils.toMap(task.optJSONObject("mExData")),
                            task.optInt("uState"),
                            task.optLong("uTaskId")
                        )
                    )
                } catch (e: Throwable) {
                    CoreLog.e(TAG, "parseFeedKbRewardInfo vecAdTask error", e)
                }
            }
            CoreLog.i(TAG, "parseFeedKbRewardInfo success")
            FeedAdKbRewardInfo(adWebUrl, bottomToast, pageToken, topToast, tasks)
        } catch (e: Throwable) {
            CoreLog.e(TAG, "parseFeedKbRewardInfo error", e)
            null
        }
    }


    /**
     * Hides the bottom strip, shows the grid overlay (inflated once) and binds the shared button,
     * hint and icon fields to it. It then colours the dividers by progress and fills the four task
     * slots. Any exception is logged and stops the rest of the setup.
     */
    fun initKbUI(kbRewardInfo: FeedAdKbRewardInfo) {
        try {
            feedRewardType = 2
            CoreLog.i(TAG, "initClickRewardKbUI")
            clickRewardLayout?.also {
                CoreLog.i(TAG, "initClickRewardKbUI, clickRewardLayout set visible gone")
                it.visibility = View.GONE
            }
            var rootLayout = clickRewardKbLayout
            if (rootLayout == null) {
                CoreLog.i(TAG, "initClickRewardKbUI, clickRewardKbLayout is null, init")
                rootLayout = LayoutInflater.from(context).inflate(
                        R.layout.tme_ad_feed_ad_click_reward_kb,
                        mediaView,
                        false
                )
                ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    mediaView.addView(rootLayout, this)
                    clickRewardKbLayout = rootLayout
                }
            }
            if (rootLayout == null) {
                CoreLog.w(TAG, "initClickRewardKbUI, clickRewardKbLayout is null")
                return
            }
            rootLayout.visibility = View.VISIBLE
            val button: View? = rootLayout.findViewById(R.id.tme_ad_new_btn)
            button?.tag = 1000
            // The grid's button and hint always go through `onClickAd` with `allowKbUrl` true, not
            // through the current strategy.
            button?.setOnClickListener { onKbButtonClick(it) }
            kbButton = button
            val corporationName =
                    rootLayout.findViewById<TextView>(R.id.tme_ad_new_corporation_name)!!
            corporationName.text = feedAdInfo.adInfo.ui?.corporateImageName

            val desc = rootLayout.findViewById<TextView>(R.id.tme_ad_new_desc)!!
            val adDesc = feedAdInfo.adInfo.ui?.desc ?: ""
            val adTxt = feedAdInfo.adInfo.ui?.txt ?: ""
            desc.text = if (TextUtils.isEmpty(adDesc)) adTxt else adDesc

            setDescText(desc, "广告")

            val clickHint = rootLayout.findViewById<TextView>(R.id.tme_ad_new_click_hint)!!
            clickHint.text = feedAdInfo.adInfo.ui?.imageTextUnmetOrClickButtonText ?: "点击查看详情"
            clickHint.tag = 1000
            clickHint.setOnClickListener { onKbHintClick(it) }
            this.clickHintText = clickHint

            gainRewardIcon = rootLayout.findViewById(R.id.tme_ad_new_gain_reward)
            rewardIcon = rootLayout.findViewById(R.id.tme_ad_new_reward_icon)

            rootLayout.findViewById<TextView>(R.id.tme_ad_feed_kb_top_toast)
                    ?.also { it.text = kbRewardInfo.topToast }
            // A translucent grey for dividers of tasks not yet reached; reached ones are white.
            val gray = Color.parseColor("#33CECECE")
            val div2: View = rootLayout.findViewById<View>(R.id.tme_ad_feed_kb_divide_2)!!
            val div3: View = rootLayout.findViewById<View>(R.id.tme_ad_feed_kb_divide_3)!!
            val div4: View = rootLayout.findViewById<View>(R.id.tme_ad_feed_kb_divide_4)!!

            //判断当前进度
            val round = kbRewardInfo.adTasks.indexOfFirst { it.state == 0 }.takeIf { it >= 0 } ?: 3
            CoreLog.i(TAG, "initClickRewardKbUI, round:$round")
            // For example, round 2 (the first two tasks done) makes dividers 2 and 3 white and
            // divider 4 grey.
            when (round) {
                0 -> {
                    div2.setBackgroundColor(gray)
                    div3.setBackgroundColor(gray)
                    div4.setBackgroundColor(gray)
                }
                1 -> {
                    div2.setBackgroundColor(Color.WHITE)
                    div3.setBackgroundColor(gray)
                    div4.setBackgroundColor(gray)
                }
                2 -> {
                    div2.setBackgroundColor(Color.WHITE)
                    div3.setBackgroundColor(Color.WHITE)
                    div4.setBackgroundColor(gray)
                }
                3 -> {
                    div2.setBackgroundColor(Color.WHITE)
                    div3.setBackgroundColor(Color.WHITE)
                    div4.setBackgroundColor(Color.WHITE)
                }
            }

            // Any progress past the first task turns the button orange right away.
            if (round != 0) {
                bgOrange = true
                kbButton?.setBackgroundResource(R.drawable.tme_ad_feed_card_btn_bg_orange_new)
            }

            val kbImages = arrayOf<ImageView>(
                rootLayout.findViewById<ImageView>(R.id.tme_ad_feed_kb_img1)!!,
                rootLayout.findViewById<ImageView>(R.id.tme_ad_feed_kb_img2)!!,
                rootLayout.findViewById<ImageView>(R.id.tme_ad_feed_kb_img3)!!,
                rootLayout.findViewById<ImageView>(R.id.tme_ad_feed_kb_img4)!!
            )
            val kbTexts = arrayOf<TextView>(
                rootLayout.findViewById<TextView>(R.id.tme_ad_feed_kb_tx1)!!,
                rootLayout.findViewById<TextView>(R.id.tme_ad_feed_kb_tx2)!!,
                rootLayout.findViewById<TextView>(R.id.tme_ad_feed_kb_tx3)!!,
                rootLayout.findViewById<TextView>(R.id.tme_ad_feed_kb_tx4)!!
            )

            //加载一级宫格 icon
            kbRewardInfo.adTasks.getOrNull(0)?.icon?.also { icon ->
                TmeAdSdk.getImageLoader()?.load(context, ITmeAdImageLoadProxy.Config(icon).target(kbImages[0]))
            }

            // Each task's icon loads into the slot with the same index. The last slot's label
            // joins number and name directly, the others put "+" between them.
            kbRewardInfo.adTasks.forEachIndexed { index, adInfo ->
                adInfo.icon?.also { icon ->
                    TmeAdSdk.getImageLoader()?.load(context, ITmeAdImageLoadProxy.Config(icon).target(kbImages[index]))
                }
                kbTexts[index].text = if (index == 3) "${adInfo.num}${adInfo.name}" else "${adInfo.num}+${adInfo.name}"
            }

            CoreLog.i(TAG, "initClickRewardKbUI success")
        }catch (e: Throwable) {
            CoreLog.e(TAG, "initClickRewardKbUI error", e)
        }
    }


    private fun onKbButtonClick(view: View) {
        CoreLog.i(TAG, "click, from kb button")
        onClickAd(view, true)
        MADReportManager.reportClickWithDefaults(
            ad = feedAdInfo.adInfo,
            clickPos = 100,
            action = "2"
        )
    }

    private fun onKbHintClick(view: View) {
        CoreLog.i(TAG, "click, from kb hint")
        onClickAd(view, true)
        MADReportManager.reportClickWithDefaults(
            ad = feedAdInfo.adInfo,
            clickPos = 100,
            action = "2"
        )
    }

    /**
     * Adds the large bottom card at most once per layout and points the shared button, text and
     * reward icon fields at it, so later text and colour updates land on the card.
     */
    fun showBigCardLayout(isFinishedReward: Boolean) {
        CoreLog.i(TAG, "showBigCardLayout")
        if (hasShowBigCardLayout) {
            CoreLog.i(TAG, "showBigCardLayout, has show big card layout")
            return
        }
        hasShowBigCardLayout = true
        val inflater = LayoutInflater.from(mediaView.context)
        // Inflated without a parent, so the constraint params below supply its size, bottom
        // anchoring and the 8 dp side and 12 dp bottom margins.
        bigCardLayout = inflater.inflate(R.layout.tme_ad_feed_bottom_card_big_style, null)
        val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = ScreenUtils.dp2px(mediaView.context, 8F)
            marginEnd = ScreenUtils.dp2px(mediaView.context, 8F)
            bottomMargin = ScreenUtils.dp2px(mediaView.context, 12F)
        }
        val bigCardLayout = bigCardLayout!!
        // Placed one media-view height below its final position; the posted animation then slides
        // it to 0 over 200 ms and hides the bottom strip.
        bigCardLayout.translationY = mediaView.getHeight().toFloat()
        mediaView.addView(bigCardLayout, layoutParams)
        mediaView.post {
            //底部卡片从底部进入
            ObjectAnimator.ofFloat(
                bigCardLayout,
                "translationY",
                mediaView.getHeight().toFloat(),
                0f
            ).apply {
                duration = 200
                start()
            }
            //隐藏底部样式
            clickRewardLayout?.visibility = View.GONE
        }

        val btnContainer = bigCardLayout.findViewById<LinearLayout>(R.id.tme_ad_new_click_reward_btn_container)!!
        clickRewardBtnContainer = btnContainer
        // Taps on the card's button go to whichever strategy is current when the tap happens, as a
        // `viewVisible = true` call.
        btnContainer.setOnClickListener {
            strategyManager.currentStrategy.setViewVisible(it, true)
        }
        clickBtnText = bigCardLayout.findViewById(R.id.tme_ad_new_click_btn_text)
        if (isFinishedReward) {
            clickRewardBtnContainer?.setBackgroundResource(R.drawable.tme_ad_feed_card_btn_bg_orange_new)
            clickBtnText?.setTextColor(Color.WHITE)
        }
        corporationLogo = bigCardLayout.findViewById<TMEAdRoundImageView>(R.id.tme_ad_new_corporation_logo)!!.apply {
            this?.setToCircleImageView()
        }
        logoText = bigCardLayout.findViewById(R.id.tme_ad_new_logo)
        titleText = bigCardLayout.findViewById(R.id.tme_ad_new_title)
        descText = bigCardLayout.findViewById(R.id.tme_ad_new_desc)
        logoText?.text = feedAdInfo.adInfo.ui?.iconText?.takeIf { it.isNotEmpty() } ?: "广告"

        rewardIcon = bigCardLayout.findViewById(R.id.tme_ad_new_click_btn_icon)
        titleText?.text = feedAdInfo.adInfo.ui?.corporateImageName
        descText?.text = feedAdInfo.adInfo.ui?.desc
        ImageLoader.display(feedAdInfo.adInfo.ui?.corporateLogo, corporationLogo)
        CoreLog.i(TAG, "showBigCardLayout, hasSetRewardAdText = $canShowRewardAd")
    }

    /**
     * Records the click. After the reward, with a non-empty grid URL and `allowKbUrl` true, it
     * opens that URL; otherwise it passes the click to the media view and tries `triggerReward`.
     */
    fun onClickAd(view: View, allowKbUrl: Boolean?) {
        CoreLog.i(TAG, "clickAd")
        hasClickedAd = true
        if (rewarded && kbInfo != null && kbInfo?.adWebUrl != null && kbInfo?.adWebUrl?.length?:0 > 0 && allowKbUrl == true) {
            CoreLog.i(TAG,"feedAdKbRewardInfo click ad webUrl")
            kbInfo?.adWebUrl?.takeIf { it.isNotEmpty() }?.let {
                CoreLog.i(TAG, "feedAdKbRewardInfo open url : $it")
                TmeAdSdk.webViewPageProxy?.openAdWebUrl(it, null)
                MADReportManager.reportClickWithDefaults(
                        ad = feedAdInfo.adInfo,
                        clickPos = 72,
                        action = "2"
                )
            }
        } else {
            mediaView.handleCoverClick(view)
            triggerReward()
        }
    }

    /**
     * The grid's bottom toast wins when present: "a&b" gives "b", and a toast without "&" is
     * returned whole. Next comes the free-mode label for `currentGameStatus`, then the clicked or
     * achieved tip.
     */
    fun getReachRewardTxt(hasClicked: Boolean): String? {
        val info = kbInfo
        return if (info != null) {
            if (info.bottomToast.contains("&")) info.bottomToast.split("&").lastOrNull() else info.bottomToast
        } else if (feedRewardType == 3) {
            val freeModeInfo = freeModeRewardInfos[currentGameStatus]
            CoreLog.i(TAG, "getReachRewardTxt, currentGameStatus = $currentGameStatus, feedFreeModeRewardInfo = $freeModeInfo")
            freeModeInfo?.buttonLabel
        } else if (hasClicked) {
            feedAdInfo.adInfo.ui?.topTipClickText
        } else {
            achievedTipText
        }
    }

    override fun onAdJumpActionCall(info: AdJumpActionInfo?) {
        strategyManager.currentStrategy.onAdJumpActionCall(info)
    }

    override fun onClickAreaClicked(v: View) {
        CoreLog.i(TAG, "click, from onClickAreaClicked")
        strategyManager.currentStrategy.onClickAreaClicked(v)
    }

    /**
     * Only the first two values are passed on; the buffer percentage is ignored.
     */
    override fun onProgressChanged(duration: Int, position: Int, bufferPercent: Int) {
        strategyManager.currentStrategy.onSizeChanged(duration, position)
    }

    companion object {
        private const val TAG = "ClickRewardFeedAdLayoutNewImpl"
    }

}
