/*
 * Runs the gradient top bar of the multi-ad reward video screen. It replaces the default top views
 * with its own container, builds the tip texts from ad config, ad UI data and string resources,
 * and keeps the countdown ring and tip line current during playback. onStart calls initViews and
 * then refreshTexts; initViews must run first because the other methods write into the views it
 * looks up. After that, onProgressUpdate redraws the ring and picks one of the prepared texts,
 * while onTimeElapsed and showDoneTip handle the click-landing-page mode. Each tip-line text goes
 * through showTopTip, which shortens it to fit between the buttons.
 */
package com.norratra.ad.reward2

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.norratra.ad.color.ColorParser
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward4.SingleModeRewardAd
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.reward.widget.CountDownView
import com.norratra.ad.util.BitmapUtils2
import com.norratra.ad.util.ScreenUtils2
import com.norratra.adsdk.R
import kotlin.math.ceil
import kotlin.math.max

/**
 * Depends on rewardLogic for views, config and strings, and on singleMode for playback state such
 * as rewardTime, playedTime, hasClicked and isClickLp.
 */
class MultiAdGradientTopDelegate(rewardLogic: RewardAdController, info: AdInfo?, singleMode: SingleModeRewardAd) : BaseRewardDelegate(rewardLogic, info, singleMode) {

    /**
     * These views stay null until initViews runs. Every use goes through ?., so a call made
     * earlier changes nothing on screen.
     */
    var countDownView: CountDownView? = null
    var topContainer: View? = null
    var extraTextView: TextView? = null
    var tipTextView: TextView? = null
    var muteView: ImageView? = null
    var closeView: ImageView? = null
    var vipIconView: ImageView? = null

    /**
     * Filled by refreshTexts. The ones that still hold %d act as templates, and onProgressUpdate
     * fills them with a seconds count on each update.
     */
    var topTipText: String? = null
    var unmetText: String? = null
    /**
     * Keeps the %d placeholder, while unmetText gets the full reward seconds written in. This lets
     * each progress update refill it with the current count.
     */
    var unmetTemplate: String? = null
    var hasDoneText: String? = null
    var clickTipText: String? = null
    var clickDoneText: String? = null
    var clickUnmetText: String? = null
    var unmetClickedText: String? = null
    /**
     * When true, the close button only logs and the ad stays open.
     */
    var exitDisabled: Boolean = false
    var baseLevel: Int = 0
    /**
     * The level number shown in texts. refreshTexts sets it to baseLevel + 1 + sceneType.
     */
    var levelIndex: Int
    /**
     * Milliseconds added up by onTimeElapsed and set back to 0 by refreshTexts; only the
     * click-landing-page countdown reads it.
     */
    var elapsedTime = 0L
    /**
     * Matches the literal %d placeholder that the text templates use for seconds.
     */
    val timeFormatter = Regex("%d")

    /**
     * If this width is not positive, showTopTip skips truncation and shows the full text.
     */
    val viewWidth = BitmapUtils2.getScreenWidth(rewardLogic.activity)

    /**
     * Used only to measure tip text for truncation, so the fit check follows this 12dp size and
     * not the TextView's own settings.
     */
    val textPaint = Paint().apply {
        textSize = ScreenUtils2.dpToPxSystem(12f)
        isAntiAlias = true
    }

    /**
     * Extra margin taken off the available tip width on top of the mute, countdown and close
     * button widths.
     */
    val reservedWidth: Float = ScreenUtils2.dpToPxSystem(75f)

    init {
        rewardLogic.adConfig?.videoDuration
        // Starting value; refreshTexts overwrites it once sceneType is known.
        levelIndex = baseLevel + 1
    }

    /**
     * initViews looks up the views before refreshTexts fills them.
     */
    override fun onStart() {
        CoreLog.debug(TAG, "onCreate")
        initViews()
        refreshTexts()
    }

    /**
     * Each tick moves the click-landing-page countdown forward by delta ms and redraws its tip.
     */
    override fun onTimeElapsed(delta: Long) {
        elapsedTime += delta
        refreshCountdownTip()
    }

    /**
     * All times are in milliseconds. The ring always updates; the tip text is only chosen here
     * outside click-landing-page mode.
     */
    override fun onProgressUpdate(rewardTime: Int, playedTime: Int, progressPercent: Int, videoDurationMs: Int) {
        val leftTime = videoDurationMs - playedTime

        countDownView?.contentDescription = leftTime.toString()
        countDownView?.apply {
            totalDuration = leftTime
            // A negative remainder, once playback runs past videoDurationMs, shows as 0 instead.
            if (leftTime <= 0) {
                totalDuration = 0
            }
            // Multiplying by 3.6 maps the 0..100 percentage to a 0..360 degree sweep.
            sweepAngle = progressPercent * 3.6f
            invalidate()
        }

        // In click-landing-page mode the tip line is driven by refreshCountdownTip and
        // showDoneTip, so only the ring is updated.
        if (singleMode.isClickLp) {
            return
        }

        // Countdown mode: the text depends on whether the reward time has been reached and whether
        // the user has clicked.
        if (singleMode.showCountdown) {
            val rewardTime = singleMode.rewardTime
            if (playedTime >= rewardTime) {
                if (singleMode.hasClicked) {
                    showTopTip(clickDoneText)
                } else {
                    showTopTip(clickTipText)
                }
            } else {
                // rewardTime and playedTime are both in milliseconds; the difference is divided
                // by 1000 before rounding up. For example, 15000 - 9200 = 5800, which gives 6
                // seconds.
                val remainingSeconds = max(0, ceil((rewardTime - playedTime) / 1000.0).toInt())
                val tip = if (singleMode.hasClicked) {
                    unmetClickedText?.let { timeFormatter.replace(it, remainingSeconds.toString()) }
                } else {
                    clickUnmetText?.let { timeFormatter.replace(it, remainingSeconds.toString()) }
                }
                showTopTip(tip)
                // Writing this back also stops refreshTexts from doing its start-of-play tip,
                // which only runs while remainingSeconds is -1.
                singleMode.remainingSeconds = remainingSeconds
                LogHelper.log("time = ", remainingSeconds, TAG)
            }
        } else {
            val rewardTime = singleMode.rewardTime
            if (playedTime >= rewardTime) {
                showTopTip(hasDoneText)
            } else {
                // When the reward needs the whole video, the count runs to the video's end. For
                // example, with duration 30000, rewardTime 30000 and playedTime 12400, leftTime is
                // 17600, which shows 18.
                val remainingSeconds = if (rewardTime >= videoDurationMs) {
                    max(0, ceil(leftTime / 1000.0).toInt())
                } else {
                    max(0, ceil((rewardTime - playedTime) / 1000.0).toInt())
                }
                val textToShow = unmetTemplate?.let { timeFormatter.replace(it, remainingSeconds.toString()) }
                showTopTip(textToShow)
            }
        }
    }

    /**
     * Acts only in click-landing-page mode. It uses the ad's done text, or the built-in default
     * when the ad gives none.
     */
    override fun showDoneTip() {
        if (singleMode.isClickLp) {
            showTopTip(
                rewardLogic.handleClickReadText(
                    fillTemplate(
                        if (adInfo?.ui?.clickLpTopTipDone != null) adInfo!!.ui!!.clickLpTopTipDone!! else "\u5e7f\u544a\u4efb\u52a1\u5df2\u5b8c\u6210"
                    )
                )
            )
        }
    }

    /**
     * Inflates the multi-ad top stub, hides the standard top widgets it replaces, wires the mute
     * and close buttons, and tints the text background.
     */
    fun initViews() {
        // Returns early on later calls, so the stub is inflated and the listeners are attached
        // only once.
        if (topContainer != null) {
            return
        }
        inflateViewStub(R.id.tme_ad_multi_ad_top_view_stub)
        topContainer = rewardLogic.findView(R.id.tme_ad_multi_ad_gradient_top_container)
        // The standard tips, close, mute, skip and countdown views are hidden so only this
        // container's copies show.
        rewardLogic.findView<View>(R.id.tme_ad_top_tips_container).visibility = View.GONE
        rewardLogic.findView<ImageView>(R.id.tme_ad_iv_close).visibility = View.GONE
        rewardLogic.findView<ImageView>(R.id.tme_ad_iv_mute).visibility = View.GONE
        rewardLogic.findView<View>(R.id.tme_ad_skip_button).visibility = View.GONE
        rewardLogic.findView<CountDownView>(R.id.tme_ad_count_down).visibility = View.GONE

        countDownView = topContainer?.findViewById(R.id.tme_ad_multi_count_down)
        // The ring is hidden in click-landing-page mode when there is no video to play.
        countDownView?.visibility = if (singleMode.isClickLp && !singleMode.canPlayVideo()) View.GONE else View.VISIBLE
        rewardLogic.findView<ImageView>(R.id.tme_ad_top_tip_icon)
        extraTextView = topContainer?.findViewById(R.id.tme_ad_tv_extra)
        tipTextView = topContainer?.findViewById(R.id.tme_ad_tv_multi_ad_tips)
        muteView = topContainer?.findViewById(R.id.tme_ad_multi_iv_mute)
        closeView = topContainer?.findViewById(R.id.tme_ad_multi_iv_close)
        vipIconView = topContainer?.findViewById(R.id.tme_ad_iv_ad_vip)
        // Flips the mute flag first so that updateMuteIcon, the controller update, the report and
        // the listener extras all see the new state.
        muteView?.setOnClickListener {
            rewardLogic.videoMute = !rewardLogic.videoMute
            updateMuteIcon()
            rewardLogic.adController?.run(SingleModeRewardAd::updateMuteState)
            rewardLogic.adController?.reportMute()
            rewardLogic.rewardListener?.onRewardExtras(
                27,
                mapOf(Pair("isMute", rewardLogic.videoMute))
            )
        }
        closeView?.setOnClickListener {
            if (exitDisabled) {
                CoreLog.info(TAG, "click close, but disable exit")
            } else {
                rewardLogic.adController?.closeAd()
            }
        }

        // Tints layer 1 of the text container's LayerDrawable background with the ad's theme
        // colour.
        val textContainer = topContainer?.findViewById<ConstraintLayout>(R.id.tme_ad_top_text_container)
        val paramDrawable = textContainer?.background
        if (paramDrawable is LayerDrawable) {
            val targetDrawable = paramDrawable.getDrawable(1)
            // If layer 1 is not a GradientDrawable, the ?. calls below do nothing and the
            // background stays as it was.
            val gradientDrawable = if (targetDrawable is GradientDrawable) targetDrawable else null
            LogHelper.appendAndLog(StringBuilder("topTipThemeColor = "), adInfo?.ui?.topTipThemeColor, TAG)
            // Falls back to the resource colour when the ad colour is missing or cannot be parsed.
            val parsedColor = ColorParser.parseColor(adInfo?.ui?.topTipThemeColor)
            val baseColor = if (parsedColor != null) {
                parsedColor
            } else {
                ContextCompat.getColor(TmeAdSdk.getAppContext()!!, R.color.tme_ad_multi_ad_gradient_top_bg)
            }
            // 0.12 × 255 = 30.6, which truncates to alpha 30, so the fill keeps the base RGB at
            // low opacity.
            val backgroundColor = Color.argb(
                (0.12f * 255).toInt(),
                Color.red(baseColor),
                Color.green(baseColor),
                Color.blue(baseColor)
            )
            gradientDrawable?.setColor(backgroundColor)
            // 0.3 × 255 = 76.5, which truncates to alpha 76, so the 1.5dp stroke is stronger than
            // the fill.
            val strokeColor = Color.argb(
                (0.3f * 255).toInt(),
                Color.red(baseColor),
                Color.green(baseColor),
                Color.blue(baseColor)
            )
            gradientDrawable?.setStroke(ScreenUtils2.dpToPxSystem(1.5f).toInt(), strokeColor)
            textContainer?.background = paramDrawable
        }
    }

    /**
     * Rebuilds every tip text from config, ad UI data and resources, shows the start-of-play tip,
     * loads the VIP icon, and finally refreshes the click countdown tip.
     */
    fun refreshTexts() {
        // Restarts the click-landing-page countdown from zero.
        elapsedTime = 0

        if (singleMode.canPlayVideo()) {
            muteView?.visibility = View.VISIBLE
        } else {
            muteView?.visibility = View.GONE
        }
        updateMuteIcon()

        val title = rewardLogic.adConfig?.sceneType ?: 0
        val totalReward = rewardLogic.getTotalReward()
        // The default text carries a ${levelAdCnt} placeholder, which is replaced with the total
        // reward count.
        val promotionText = (adInfo?.ui?.topTipExtraText
            ?: "\u770b\u5b8c\${levelAdCnt}\u6761\uff0c\u6fc0\u6d3b\u4e00\u5929\u7545\u542c\u5361").replace(
            "\${levelAdCnt}", totalReward.toString()
        )
        // For example, with baseLevel 0 and sceneType 2, levelIndex is 3.
        levelIndex = baseLevel + 1 + title
        val levelIndexStr = levelIndex.toString()

        extraTextView?.text = promotionText.replace(
            "\${levelAdIndex}",
            levelIndexStr
        )
        // __time__ becomes %d, __gold__ becomes rewardGold, and any other __word__ token that is
        // left makes the whole text fall back to a resource string.
        val timePlaceholderMatcher = Regex("__time__")
        val protectedCodePlaceholderMatcher = Regex("[_][_][A-Za-z0-9]*[_][_]")
        val goldPlaceholderMatcher = Regex("__gold__")

        // The config title text comes first. After that comes the click-landing-page text or its
        // built-in default, and then the ad's unmet text.
        unmetText = rewardLogic.adConfig?.titleText?.toString()
            ?: if (singleMode.isClickLp) {
                if (adInfo?.ui?.clickLpTopTipUnmet != null) adInfo!!.ui!!.clickLpTopTipUnmet!! else "\u70b9\u51fb\u8df3\u8f6c\u540e\u6d4f\u89c8__time__\u79d2\uff0c\u5b8c\u6210\u4efb\u52a1"
            } else {
                adInfo?.ui?.topTipUnmetText
            }
        // An empty or missing text falls back to the resource string.
        if (unmetText == null || unmetText!!.isEmpty()) {
            unmetText = rewardLogic.getStringById(R.string.tme_ad_reward_top_tip_unmet)
        }

        // Replacing __time__ and __gold__ first means only other double-underscore tokens reach
        // the catch check below.
        if (unmetText != null && timePlaceholderMatcher.containsMatchIn(unmetText!!)) {
            unmetText = timePlaceholderMatcher.replace(unmetText!!, "%d")
        }
        if (unmetText != null && goldPlaceholderMatcher.containsMatchIn(unmetText!!)) {
            unmetText = goldPlaceholderMatcher.replace(unmetText!!, adInfo?.ui?.rewardGold.toString())
        }
        if (unmetText != null && protectedCodePlaceholderMatcher.containsMatchIn(unmetText!!)) {
            unmetText = rewardLogic.getStringById(R.string.tme_ad_reward_top_tip_unmet_catch)
        }
        unmetText = unmetText?.replace("\${levelAdIndex}", levelIndexStr)

        LogHelper.appendAndLog(StringBuilder("topTipUnmetText = "), unmetText, TAG)
        // unmetTemplate keeps %d for later refills. For example, with rewardTime 15000, unmetText
        // gets 15 written in right away.
        unmetTemplate = unmetText
        if (unmetTemplate != null && timeFormatter.containsMatchIn(unmetTemplate!!)) {
            unmetText = timeFormatter.replace(unmetTemplate!!, (singleMode.rewardTime / 1000).toString())
        }

        // Goes through the same pipeline as unmetText, but %d is filled in place and no template
        // is kept.
        hasDoneText = rewardLogic.adConfig?.descText?.toString()
            ?: if (singleMode.isClickLp) {
                if (adInfo?.ui?.clickLpTopTipDone != null) adInfo?.ui?.clickLpTopTipDone!! else "\u5e7f\u544a\u4efb\u52a1\u5df2\u5b8c\u6210"
            } else {
                adInfo?.ui?.topTipHasDoneText
            }
        if (hasDoneText == null || hasDoneText!!.isEmpty()) {
            hasDoneText = rewardLogic.getStringById(R.string.tme_ad_reward_top_tip_has_done)
        }

        if (hasDoneText != null && timePlaceholderMatcher.containsMatchIn(hasDoneText!!)) {
            hasDoneText = timePlaceholderMatcher.replace(hasDoneText!!, "%d")
        }
        if (hasDoneText != null && goldPlaceholderMatcher.containsMatchIn(hasDoneText!!)) {
            hasDoneText = goldPlaceholderMatcher.replace(hasDoneText!!, adInfo?.ui?.rewardGold.toString())
        }
        if (hasDoneText != null && protectedCodePlaceholderMatcher.containsMatchIn(hasDoneText!!)) {
            hasDoneText = rewardLogic.getStringById(R.string.tme_ad_reward_top_tip_has_done_catch)
        }
        if (hasDoneText != null && timeFormatter.containsMatchIn(hasDoneText!!)) {
            hasDoneText = timeFormatter.replace(hasDoneText!!, (singleMode.rewardTime / 1000).toString())
        }
        // A null vipEarningGold turns the placeholder into an empty string.
        if (unmetText != null && unmetText!!.contains("\${vipEarningGold}")) {
            unmetText = unmetText?.replace(
                "\${vipEarningGold}",
                if (adInfo?.ui?.vipEarningGold != null) adInfo?.ui?.vipEarningGold!!.toString() else ""
            )
        }
        if (hasDoneText != null && hasDoneText!!.contains("\${vipEarningGold}")) {
            hasDoneText = hasDoneText?.replace(
                "\${vipEarningGold}",
                if (adInfo?.ui?.vipEarningGold != null) adInfo?.ui?.vipEarningGold!!.toString() else ""
            )
        }
        hasDoneText = hasDoneText?.replace("\${levelAdIndex}", levelIndexStr)
        LogHelper.appendAndLog(StringBuilder("topTipHasDoneText = "), hasDoneText, TAG)
        // ${clickRewardTime} becomes %d for onProgressUpdate to fill. If the ad gives no text,
        // this stays null and showTopTip does nothing.
        clickUnmetText = adInfo?.ui?.topTipUnmetClickText?.replace(
            "\${clickRewardTime}",
            "%d"
        )?.replace(
            "\${levelAdIndex}",
            levelIndexStr
        )
        // The built-in default is used only when the ad text is empty. A missing text leaves this
        // null.
        unmetClickedText = adInfo?.ui?.topTipUnmetHasClickedText?.run {
            (if (isEmpty()) {
                "\${clickRewardTime}\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1"
            } else {
                this
            }).replace("\${clickRewardTime}", "%d")
        }?.replace(
            "\${levelAdIndex}",
            levelIndexStr
        )

        // In click-landing-page mode the ad text is used, or the built-in default when it is
        // missing; otherwise the ad's achieved-click text is used.
        clickTipText = if (singleMode.isClickLp) {
            if (adInfo?.ui?.clickLpTopTipClick != null) adInfo?.ui?.clickLpTopTipClick!! else "\u70b9\u51fb\u8df3\u8f6c\u540e\u518d\u6d4f\u89c8__time__\u79d2\uff0c\u5b8c\u6210\u4efb\u52a1"
        } else {
            adInfo?.ui?.topTipAchievedClickText
        }?.replace("\${levelAdIndex}", levelIndexStr)
        clickDoneText = if (singleMode.isClickLp) {
            if (adInfo?.ui?.clickLpTopTipDone != null) adInfo?.ui?.clickLpTopTipDone!! else "\u5e7f\u544a\u4efb\u52a1\u5df2\u5b8c\u6210"
        } else {
            adInfo?.ui?.topTipClickText
        }?.replace("\${levelAdIndex}", levelIndexStr)
        // The config tip text comes before the ad's, and an empty result falls back to the
        // resource string.
        topTipText = rewardLogic.adConfig?.tipText?.toString() ?: adInfo?.ui?.topTipText
        LogHelper.appendAndLog(StringBuilder("topTipText = "), topTipText, TAG)
        if (topTipText != null && protectedCodePlaceholderMatcher.containsMatchIn(topTipText!!)) {
            topTipText = goldPlaceholderMatcher.replace(topTipText!!, adInfo?.ui?.rewardGold.toString())
        }
        if (topTipText == null || topTipText!!.isEmpty()) {
            topTipText = rewardLogic.getStringById(R.string.tme_ad_reward_top_tip)
        }
        topTipText = topTipText?.replace("\${levelAdIndex}", levelIndexStr)
        LogHelper.appendAndLog(StringBuilder("topTipText = "), topTipText, TAG)

        // Runs only before playback begins and before any countdown update has set
        // remainingSeconds. It seeds the ring with the full duration and shows the first tip.
        if (singleMode.remainingSeconds == -1 && singleMode.playedTime == 0) {
            val duration = singleMode.apply {
                CoreLog.debug(
                    TAG,
                    "setTotalDuration, onRewardReached = $rewardReached, rewardTime = $rewardTime, totalDuration = $videoDurationMs"
                )
            }.videoDurationMs
            countDownView?.totalDuration = duration

            // Shows the done text if the reward is already reached, the plain tip when the reward
            // needs the whole video, and the unmet text otherwise.
            if (!singleMode.isClickLp) {
                if (singleMode.rewardReached) {
                    showTopTip(hasDoneText)
                } else if (singleMode.rewardTime >= duration) {
                    showTopTip(topTipText)
                } else {
                    showTopTip(unmetText)
                }
            }
        }

        // Loads the ad's VIP icon into vipIconView. The callback handles both Drawable and Bitmap
        // results.
        adInfo?.ui?.topTipIcon?.also { iconUrl ->
            TmeAdSdk.getImageLoader()?.load(
                rewardLogic.activity,
                ITmeAdImageLoadProxy.Config(iconUrl).asBitmap()
                    .callback { result ->
                        CoreLog.info(TAG, "initView, load image finish value = $result, url:$iconUrl")
                        when (result) {
                            is Drawable -> vipIconView?.setImageDrawable(result)
                            is Bitmap -> vipIconView?.setImageBitmap(result)
                        }
                    }
                    .target(vipIconView)
            )
        }

        refreshCountdownTip()
    }

    /**
     * Works only in click-landing-page mode. It counts down from clickLpRewardTime, or 5000 ms by
     * default, minus elapsedTime, and stops updating once that reaches zero.
     */
    fun refreshCountdownTip() {
        if (singleMode.isClickLp) {
            // For example, with the default 5000 and elapsedTime 2500, 2500 remains, and 2500 /
            // 1000 shows 2 because integer division truncates.
            val remainingTime = ((adInfo?.ui?.clickLpRewardTime ?: 5000) - elapsedTime).toInt()
            if (remainingTime <= 0) {
                return
            }
            // Never show less than one second
            val finalRemainingTime = if (remainingTime < 1000) 1000 else remainingTime

            val clickTipTemplate =
                adInfo?.ui?.clickLpTopTipClick ?: "\u70b9\u51fb\u8df3\u8f6c\u540e\u518d\u6d4f\u89c8__time__\u79d2\uff0c\u5b8c\u6210\u4efb\u52a1"

            val tipText = fillTemplate(clickTipTemplate)?.let {
                Regex("%d").replace(it, (finalRemainingTime / 1000).toString())
            }?.replace("\${levelAdIndex}", levelIndex.toString())
            val totalReward = rewardLogic.getTotalReward()
            showTopTip(tipText?.replace("\${levelAdCnt}", totalReward.toString()))
        }
    }

    /**
     * A null text is ignored, so a tip that was never set leaves the current text on screen.
     */
    fun showTopTip(text: String?) {
        var displayText = text ?: return

        if (viewWidth > 0) {
            // The mute button counts only while it is visible. Views not laid out yet report width
            // 0, so they take up no space in the sum.
            val muteWidth = muteView?.takeIf { it.visibility == View.VISIBLE }?.width ?: 0
            val countDownWidth = countDownView?.width
            val closeWidth = closeView?.width
            // If either view is missing, truncation is skipped and the full text is shown.
            if (countDownWidth != null && closeWidth != null) {
                val measuredTextWidth = textPaint.measureText(displayText)
                val availableWidth =
                    viewWidth - muteWidth - countDownWidth - closeWidth - reservedWidth

                CoreLog.info(TAG, "actualWidth = $measuredTextWidth, availableTextWidth = $availableWidth")
                // The text is cut only when it measures wider than the space left after the
                // buttons and the 75dp reserve.
                if (availableWidth < measuredTextWidth) {
                    displayText = truncateText(availableWidth, displayText)
                }
            }
        }

        tipTextView?.text = displayText
    }

    /** The countdown shows this total (ms) until the first progress update. */
    fun setTotalDuration(duration: Int) {
        countDownView?.totalDuration = duration
    }

    /** The host turned the sound on or off: the player and the icon follow. */
    fun toggleMute(volumeOn: Boolean) {
        rewardLogic.videoMute = !volumeOn
        singleMode.videoView?.setVolume(if (volumeOn) 1f else 0f)
        updateMuteIcon()
    }

    /**
     * While muted it shows the mute drawable with the sound-open description, and otherwise the
     * unmute drawable with the sound-close one.
     */
    fun updateMuteIcon() {
        if (rewardLogic.videoMute) {
            muteView?.setImageDrawable(rewardLogic.activity.resources.getDrawable(R.drawable.tme_ad_reward_video_mute))
            muteView?.contentDescription = rewardLogic.getStringById(R.string.tme_ad_reward_sound_open)
        } else {
            muteView?.setImageDrawable(rewardLogic.activity.resources.getDrawable(R.drawable.tme_ad_reward_video_unmute))
            muteView?.contentDescription = rewardLogic.getStringById(R.string.tme_ad_reward_sound_close)
        }
    }

    /**
     * Drops one trailing character per call until the text plus "..." measures under maxWidth, so
     * each call costs one measureText.
     */
    fun truncateText(maxWidth: Float, text: String): String {
        val newText = text.substring(0, text.length - 1)

        return if (textPaint.measureText("$newText...") < maxWidth) {
            "$newText..."
        } else {
            truncateText(maxWidth, newText)
        }
    }

    companion object {
        private const val TAG = "MultiAdGradientTopDelegate"
    }

}
