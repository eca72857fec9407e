/*
 * Builds and shows the end card of a rewarded ad, the card that replaces the video once it ends.
 * onResume inflates a layout on its first call, choosing it by orientation and card style, and
 * bindData then fills in its text, logo and top-tip wording. showEndCard, reached through
 * onAdShown, hides the mid card and extra-reward views, makes the card visible, starts shake
 * detection for interactive ads, reports exposure and swaps in the end card's own top tip. The
 * view fields, the tip strings and animatorSet are state shared across these calls, and initView
 * must run before bindData, which calls initView itself if its views are missing.
 */
package com.norratra.ad.reward2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.avif.BitmapUtils
import com.norratra.ad.base.widget.BlurBGImageView
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.concurrent.postToView
import com.norratra.ad.ieg.IegAdReporter
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward4.SingleModeRewardAd
import com.norratra.ad.reward6.LargeScreenPopHandler
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isInteractiveAd
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.ScreenUtils2
import com.norratra.adsdk.R
import java.lang.ref.SoftReference

/**
 * 落地页相关的逻辑
 */
open class RewardEndcardDelegate : BaseRewardDelegate {
    /**
     * View fields are filled by initView and stay null until it runs, or when the inflated layout
     * has no view with that id.
     */
    private var accountContainer: View? = null
    var endcardLayout: ConstraintLayout? = null
    private var endcardWindow: ViewGroup? = null
    var blurImage: BlurBGImageView? = null
    private var endcardIcon: TMEAdRoundImageView? = null
    private var endcardName: TextView? = null
    private var endcardDesc: TextView? = null
    private var endcardButton: Button? = null
    private var endcardTag: TextView? = null
    private var extraRewardContainer: ViewGroup? = null
    private var extraRewardAnimView1: View? = null
    private var extraRewardAnimView2: View? = null
    private var extraRewardAnimView3: View? = null
    var cover: ImageView? = null
    internal var topTipsContainer: LinearLayout? = null
    private var endcardTopTipsContainer: ViewGroup? = null
    private var topTipIcon: ImageView? = null
    private var topTipText: TextView? = null
    private var topTipsText: TextView? = null
    private var skipButton: View? = null
    private var topSkipButton: View? = null
    private var closeImage: ImageView? = null
    private var endcardClose: ImageView? = null
    private var shakeImage: ImageView? = null
    private var shakeLayout: LinearLayout? = null

    /**
     * Set first in bindData as the done text cut to fit; showEndCard's get() rebuilds it with the
     * exit wording appended.
     */
    private var exitTopTip: String? = null
    /**
     * Resolved in bindData from config, then ad info, then a string resource, with its
     * placeholders substituted.
     */
    private var topTipHasDoneText: String? = null
    /**
     * Built once by startShakeAnimation and reused; onPause cancels it, and onDestroy cancels it,
     * removes its listeners and drops it.
     */
    var animatorSet: AnimatorSet? = null
    /**
     * Only read here, as the style argument to FreeTimeTextFormatter.format; nothing in this class
     * assigns it.
     */
    var styleId: Int? = null

    constructor(rewardLogic: RewardAdController, adInfo: AdInfo?, singleMode: SingleModeRewardAd) : super(rewardLogic, adInfo, singleMode)


    /**
     * Cancels only the shake animation; onResume starts it again for interactive ads.
     */
    final override fun onPause() {
        animatorSet?.cancel()
    }

    /**
     * False while the layout has not been inflated yet.
     */
    fun isEndcardVisible() = endcardLayout != null && endcardLayout?.visibility == View.VISIBLE


    final override fun onAdjustLayout(orientation: Int, width: Int, height: Int, density: Int) {
    }


    /**
     * The null check makes inflation and binding happen on the first resume only; later resumes
     * only restart the shake animation, and startShakeAnimation reuses the existing AnimatorSet.
     */
    override fun onResume() {
        if (endcardLayout == null) {
            initView()
            bindData()
        }
        adInfo?.let {
            if (it.isInteractiveAd()) {
                shakeImage?.let { shakeIv ->
                    startShakeAnimation(shakeIv)
                }
            }
        }
    }

    /**
     * Every show event goes through showEndCard, whose visibility check makes repeated calls do
     * nothing.
     */
    final override fun onAdShown() {
        showEndCard()
    }

    override fun onStart() {
    }

    fun initView() {
        rewardLogic.findView<ViewGroup>(R.id.tme_ad_container)
        CoreLog.d("RewardAd_EndcardDelegate", "initView, adInfo?.ui?.rewardCardStyle:${adInfo?.ui?.rewardCardStyle}")
        // In landscape the landscape stub is inflated, but the container is still looked up with
        // the full_big id; in portrait, rewardCardStyle 1 selects the big layout and any other
        // value, including null, selects the regular one.
        if (singleMode.isLandscape) {
            inflateViewStub(R.id.tme_ad_landscape_endcard_view_stub)
            endcardLayout = rewardLogic.findView(R.id.tme_ad_end_card_full_big_container)
        } else {
            if (adInfo?.ui?.rewardCardStyle == 1) {
                inflateViewStub(R.id.tme_ad_full_screen_big_endcard_view_stub)
                endcardLayout = rewardLogic.findView(R.id.tme_ad_end_card_full_big_container)
            } else {
                inflateViewStub(R.id.tme_ad_full_screen_endcard_view_stub)
                endcardLayout = rewardLogic.findView(R.id.tme_ad_end_card_full_container)
            }
        }
        // These lookups are scoped to endcardLayout, while the later rewardLogic.findView calls
        // search the whole ad screen, so the two groups may resolve views in different layouts.
        endcardTopTipsContainer = endcardLayout?.findViewById(R.id.tme_ad_endcard_top_tips_container)
        topTipIcon = endcardLayout?.findViewById(R.id.tme_ad_top_tip_icon)
        topTipText = endcardLayout?.findViewById(R.id.tme_ad_tv_top_tips)
        skipButton = endcardLayout?.findViewById(R.id.tme_ad_endcard_skip_button)

        endcardWindow = endcardLayout?.findViewById(R.id.tme_ad_endcard_window)
        endcardWindow?.also {
            LargeScreenPopHandler.handleMatchWidthPop(it)
        }
        blurImage = endcardLayout?.findViewById(R.id.tme_ad_end_blur_image)
        endcardIcon = endcardLayout?.findViewById(R.id.tme_ad_endcard_icon) // 公司logo
        endcardName = endcardLayout?.findViewById(R.id.tme_ad_endcard_name) // 公司名称
        endcardDesc = endcardLayout?.findViewById(R.id.tme_ad_endcard_desc) //广告文案
        endcardButton = endcardLayout?.findViewById(R.id.tme_ad_endcard_btn)
        endcardTag = endcardLayout?.findViewById(R.id.tme_ad_endcard_tag)
        endcardClose = endcardLayout?.findViewById(R.id.tme_ad_endcard_close)

        inflateViewStub(R.id.tme_ad_extra_reward_view_stub)
        extraRewardContainer = rewardLogic.findView(R.id.tme_ad_extra_reward_container)
        extraRewardContainer?.also {
            LargeScreenPopHandler.handleMatchWidthPop(it)
        }
        extraRewardAnimView1 = rewardLogic.findView(R.id.tme_ad_extra_reward_button_anim_view1)
        // Views 1 and 2 start fully transparent; view 3 keeps its alpha from the layout.
        extraRewardAnimView1?.alpha = 0f
        extraRewardAnimView2 = rewardLogic.findView(R.id.tme_ad_extra_reward_button_anim_view2)
        extraRewardAnimView2?.alpha = 0f
        extraRewardAnimView3 = rewardLogic.findView(R.id.tme_ad_extra_reward_button_anim_view3)

        cover = rewardLogic.findView(R.id.tme_ad_cover)

        topTipsContainer = rewardLogic.findView(R.id.tme_ad_top_tips_container)
        topSkipButton = rewardLogic.findView(R.id.tme_ad_skip_button)
        closeImage = rewardLogic.findView(R.id.tme_ad_iv_close)
        topTipsText = rewardLogic.findView(R.id.tme_ad_tv_top_tips)

        shakeImage = endcardLayout?.findViewById(R.id.tme_ad_endcard_shake_img)
        shakeLayout = endcardLayout?.findViewById(R.id.tme_ad_endcard_shake_layout)
        accountContainer = endcardLayout?.findViewById(R.id.tme_ad_endcard_account_container)

        // 落地区可点击
        if (adInfo?.ui?.endcardClickArea != 0) {
            // Runs whenever endcardClickArea is anything but 0, including when adInfo or ui is
            // null, because null != 0 is true.
            endcardWindow?.setOnClickListener {
                // Uses click code 3, the same code as the shake layout listener and the actionPos
                // of the exposure report in showEndCard.
                singleMode.onRewardClicked(3)
            }
        }
        shakeLayout?.setOnClickListener {
            singleMode.onRewardClicked(3)
        }
        if (singleMode.isLandscape) {
            // 贴边关闭按钮
            endcardClose?.post {
                // Posted, so it runs only after the close view has been queued on its view; the
                // 20dp top and 30dp left margins take effect when the params are reassigned
                // through setLayoutParams.
                val layoutParams = endcardClose?.layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.topMargin = ScreenUtils2.dp2px(rewardLogic.activity, 20f)
                layoutParams?.leftMargin = ScreenUtils2.dp2px(rewardLogic.activity, 30f)
                endcardClose?.layoutParams = layoutParams
            }
        }
        // The close icon and the skip button both end the ad through singleMode.closeAd.
        endcardClose?.setOnClickListener {
            singleMode.closeAd()
        }
        skipButton?.setOnClickListener {
            singleMode.closeAd()
        }

        accountContainer?.setOnClickListener {
            // Tapping the balance area calls onRewardGranted on the listener, if one is set.
            rewardLogic.rewardListener?.onRewardGranted()
        }
    }

    /**
     * Guarded by endcardIcon rather than endcardLayout, so it can also be called on its own before
     * onResume.
     */
    fun bindData() {
        if (endcardIcon == null) {
            initView()
        }

        // The button text arrives through a callback, so it may be set after bindData has
        // returned.
        requestCardBtnText(ValueCallback {
            endcardButton?.text = it
        })

        // 落地页标签
        val tagText = adInfo?.ui?.iconText ?: ""
        // A missing or empty iconText hides the tag completely instead of showing an empty label.
        if (tagText.isEmpty()) {
            endcardTag?.visibility = View.GONE
        } else {
            endcardTag?.text = tagText
            endcardTag?.visibility = View.VISIBLE
        }

        // 落地页按钮颜色
        adInfo?.ui?.rewardBtnColor?.let {
            CoreLog.d(TAG, "endcard btn color is $it")
            // The reward button color tints the shake layout's background drawable, not
            // endcardButton.
            setDrawableColor(shakeLayout?.background, it)
        }

        val desc = adInfo?.ui?.desc ?: ""
        val txt = adInfo?.ui?.txt ?: ""
        // desc takes priority; txt is used only when desc is empty or missing, and if both are
        // absent the text is empty.
        endcardDesc?.text = if (desc.isNotEmpty()) desc else txt

        endcardName?.text = adInfo?.ui?.corporateImageName

        val logoUrl = adInfo?.ui?.corporateLogo
        logoUrl?.let {
            ImageLoader.display(it, endcardIcon)
        }

        // This local shadows the topTipIcon field, so the next line reaches the view through
        // this@RewardEndcardDelegate; when an icon URL exists the tips container also gets a 15dp
        // left margin.
        val topTipIcon = adInfo?.ui?.topTipIcon
        if (topTipIcon != null && topTipIcon.isNotEmpty()) {
            ImageLoader.display(adInfo?.ui?.topTipIcon, this@RewardEndcardDelegate.topTipIcon)
            (endcardTopTipsContainer?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin =
                ScreenUtils2.dp2px(rewardLogic.activity, 15f)
        }

        // Priority is config descText, then ad info topTipHasDoneText, then the default string
        // when both are null or empty.
        topTipHasDoneText = rewardLogic.adConfig?.descText?.toString()
            ?: adInfo?.ui?.topTipHasDoneText
        CoreLog.d(TAG, "topTipHasDoneText = $topTipHasDoneText")
        if (topTipHasDoneText.isNullOrEmpty()) {
            topTipHasDoneText = rewardLogic.getStringById(R.string.tme_ad_reward_top_tip_has_done)
        }
        // Order matters: __time__ becomes %d before doubleStr is checked, otherwise the generic
        // __word__ pattern would match it; any other __token__ still left replaces the whole text
        // with the catch string.
        val timeMatcher = Regex("__time__")
        val doubleStr = Regex("[_][_][A-Za-z0-9]*[_][_]")
        val timeReplacement = "%d"
        val timeStrMatcher = Regex(timeReplacement)
        if (topTipHasDoneText != null && timeMatcher.containsMatchIn(topTipHasDoneText!!)) {
            topTipHasDoneText = topTipHasDoneText?.let { timeMatcher.replace(it, timeReplacement) }
        }
        if (topTipHasDoneText != null && doubleStr.containsMatchIn(topTipHasDoneText!!)) {
            topTipHasDoneText = rewardLogic.getStringById(R.string.tme_ad_reward_top_tip_has_done_catch)
        }
        // The literal %d, from __time__ or from the catch string, becomes whole seconds:
        // rewardTime 15000 turns "Got __time__s" into "Got %ds" and then into "Got 15s".
        if (topTipHasDoneText != null && timeStrMatcher.containsMatchIn(topTipHasDoneText!!)) {
            topTipHasDoneText = topTipHasDoneText?.let {
                timeStrMatcher.replace(it, (singleMode.rewardTime / 1000).toString())
            }
        }
        // ${vipEarningGold} is replaced literally, with the ui value or an empty string when that
        // value is absent.
        if (topTipHasDoneText != null && topTipHasDoneText?.contains("\${vipEarningGold}") == true) {
            topTipHasDoneText = topTipHasDoneText?.replace("\${vipEarningGold}", adInfo?.ui?.vipEarningGold?.toString() ?: "")
        }
        // Available width is the screen width minus 140dp; for example, 1080px at density 3 gives
        // 1080 - 420 = 660px, and getFittingTextLength returns how many characters to keep.
        val exitTextWidth = ScreenUtils2.getScreenWidth(rewardLogic.activity) - ScreenUtils2.dp2px(rewardLogic.activity, 140f)
        exitTopTip = topTipHasDoneText?.substring(
            0,
            rewardLogic.getFittingTextLength(exitTextWidth, topTipHasDoneText)
        )
    }

    /** 展示落地页 */
    open fun showEndCard() {
        // Returns early when the end card is disabled or already showing, so only the first call
        // has any effect.
        if (!singleMode.endcardEnabled || isEndcardVisible()) {
            CoreLog.d(TAG, "showEndCard, endcardEnable = ${singleMode.endcardEnabled}")
            return
        }
        // A wallpaper end card replaces this one entirely, so nothing here is changed.
        if (singleMode.wallpaperEndcardEnabled) {
            CoreLog.d(TAG, "showEndCard, wallpaper endcard enable, return")
            return
        }
        // Inflates here only when muteEnabled is true; otherwise it relies on onResume having
        // built the layout already.
        if (endcardLayout == null && rewardLogic.adConfig?.muteEnabled == true) {
            initView()
            bindData()
        }
        // The showing flag is set before the views change, even if endcardLayout is still null.
        singleMode.endcardShowing = true

        singleMode.midcardDelegate?.let {
            CoreLog.i("RewardAd_MidcardDelegate", "hideMidcard")
            it.minCardContainer?.visibility = View.GONE
        }

        singleMode.topViewDelegate?.vipIconView?.visibility = View.INVISIBLE

        // The extra-reward views are hidden and their animations cleared; any error from this is
        // only logged.
        extraRewardContainer?.let {
            it.visibility = View.GONE
            try {
                extraRewardAnimView1?.clearAnimation()
                extraRewardAnimView2?.clearAnimation()
                extraRewardAnimView3?.clearAnimation()
            } catch (e: Throwable) {
                CoreLog.e(TAG, "stopExtraRewardAnim error", e)
            }
        }

        CoreLog.i(TAG, "showEndCard")
        endcardLayout?.visibility = View.VISIBLE
        adInfo?.let {
            if (it.isInteractiveAd()) {
                endcardLayout?.let { endcard ->
                    val context = endcard.context
                    // Shake thresholds come straight from ui and may be null; startShakeDetect
                    // receives them as they are.
                    val acceleration = it.ui?.shakeAcceleration
                    val shakeTimes = it.ui?.shakeTimes
                    val xAxisAccelerationRate = it.ui?.xAxisAccelerationRate
                    val yAxisAccelerationRate = it.ui?.yAxisAccelerationRate
                    val zAxisAccelerationRate = it.ui?.zAxisAccelerationRate
                    singleMode.startShakeDetect(
                        context,
                        acceleration,
                        shakeTimes,
                        xAxisAccelerationRate,
                        yAxisAccelerationRate,
                        zAxisAccelerationRate
                    )

                    shakeImage?.let { iv ->
                        iv.visibility = View.VISIBLE
                        // The shake icon is a square 16% of the screen width, e.g. 1080 * 0.16 =
                        // 172.8, which becomes 172px.
                        val imgSize = (ScreenUtils2.getScreenWidth(endcard.context) * 0.16f).toInt()
                        iv.setImageBitmap(BitmapUtils.createShakeBitmap(imgSize, imgSize))
                        startShakeAnimation(iv)
                    }
                }
            }
        }

        // The balance row appears only when the config has a start time; that time is passed to
        // generateBalanceText.
        if (endcardLayout != null && rewardLogic.adConfig?.startTimeMs != null) {
            accountContainer?.visibility = View.VISIBLE
            accountContainer?.findViewById<TextView>(R.id.tme_ad_tv_account_balance)?.let {
                it.text = generateBalanceText(rewardLogic.adConfig?.startTimeMs ?: -1L)
            }
        }

        // resetRewardViews is handed to postToView on the end card layout instead of being called
        // directly.
        endcardLayout?.postToView { resetRewardViews(this) }
        adInfo?.let {
            val reportDataMap = mutableMapOf<String, String?>()
            // channel_type comes from playerState and may be null if there is no config or player
            // state.
            reportDataMap["channel_type"] =
                rewardLogic.adConfig?.playerState?.getString("channel_type", "")
            MADReportManager.reportExposeWithDefaults(
                ad = it,
                exposeRangeInfo = TypeRange(ExposeMode.STRICT, 0, 50),
                actionPos = 3,
                adReportSource = IegAdReporter.AdReportSource().apply {
                    width = com.norratra.ad.util.ScreenUtils2.getScreenWidth(AppUtils2.getContext())
                    height = com.norratra.ad.util.ScreenUtils2.getScreenHeight(AppUtils2.getContext())
                }
            )
        }

        // The screen-wide tips bar is hidden and the end card's own tips container takes its
        // place.
        topTipsContainer?.visibility = View.GONE
        endcardTopTipsContainer?.visibility = View.VISIBLE
        // Builds the top tip for the end card; it is called only when the ad has a top-tip icon
        // URL.
        fun get() {
            endcardClose?.visibility = View.GONE
            topSkipButton?.visibility = View.VISIBLE
            topTipIcon?.visibility = View.VISIBLE
            skipButton?.visibility = View.VISIBLE
            val topTipTextWidth = ScreenUtils2.getScreenWidth(rewardLogic.activity) - ScreenUtils2.dp2px(rewardLogic.activity, 140f)
            val topTipHasDoneTxt: String? = if (topTipHasDoneText != null) {
                // The Chinese literal is the default text handed to the formatter together with
                // the resolved done text.
                RewardAdController.FreeTimeTextFormatter.format(
                    adInfo,
                    styleId, topTipHasDoneText!!, "完成广告任务，已获得奖励"
                )
            } else {
                null
            }
            val length = rewardLogic.getFittingTextLength(topTipTextWidth, topTipHasDoneTxt)
            val ttH = topTipHasDoneTxt?.substring(0, length)
            // The done text, cut to fit, is joined to the exit string with a full-width bar; if it
            // is empty, only the exit string is used.
            exitTopTip = if (ttH != null && ttH.isNotEmpty()) {
                "$ttH｜" + rewardLogic.getStringById(R.string.tme_ad_reward_top_tip_exit)
            } else {
                rewardLogic.getStringById(R.string.tme_ad_reward_top_tip_exit)
            }
            // 防止重复拼接
            var topTipsTextValue = topTipsText?.text
            // Appends the exit wording only if the current text has no bar of either width and is
            // not already the exit string, so repeated calls do not add it twice.
            if (topTipsTextValue != null && !topTipsTextValue.contains("｜") && !topTipsTextValue.contains("|")
                && rewardLogic.getStringById(R.string.tme_ad_reward_top_tip_exit) != topTipsTextValue
            ) {
                val textWidth = ScreenUtils2.getScreenWidth(rewardLogic.activity) - ScreenUtils2.dp2px(rewardLogic.activity, 140f)
                // Only the existing tip is cut to the fitted width; the bar and exit string are
                // appended whole after it.
                topTipsTextValue = "${topTipsTextValue.substring(
                    0, rewardLogic.getFittingTextLength(textWidth,
                        topTipsTextValue))}｜${rewardLogic.getStringById(R.string.tme_ad_reward_top_tip_exit)}"
            }

            // In singleMode the exit tip is shown only while showExitTip is on and the reward time
            // is shorter than the video, e.g. 15000 against 30000ms; otherwise the plain tip is
            // shown.
            if (singleMode.mode == "singleMode") {
                topTipText?.text = if (!singleMode.showExitTip || singleMode.rewardTime >= singleMode.videoDurationMs) {
                    topTipsTextValue
                } else {
                    exitTopTip
                }
            } else {
                topTipText?.text = topTipsTextValue
            }
        }
        // Without a tip icon the close button is shown and the tip views are hidden.
        if (adInfo?.ui?.topTipIcon.isNullOrEmpty()) {
            endcardClose?.visibility = View.VISIBLE
            topTipIcon?.visibility = View.GONE
            topTipText?.visibility = View.GONE
            closeImage?.visibility = View.GONE
        } else {
            get()
        }
        // Playback is stopped last, after every end-card view has been updated.
        singleMode.videoView?.mediaController?.stopPlayback()
    }
    private companion object Companion {
        private const val TAG = "RewardAd_EndcardDelegate"

        fun logBlurResult(t: Boolean?) {
            CoreLog.d("RewardAd_EndcardDelegate", "startBlurView run res$t")
        }

        /**
         * Blurs only when blurImageUrl is non-empty, hiding the cover and passing it to startBlur
         * through a SoftReference; onShowEndcard is called in every case.
         */
        fun resetRewardViews(delegate: RewardEndcardDelegate) {
            val coverWeakRef = SoftReference(delegate.cover)
            // 将封面图使用高斯模糊展示
            if (delegate.singleMode.blurImageUrl.isNotEmpty()) {
                delegate.cover?.visibility = View.INVISIBLE
                delegate.blurImage?.startBlur(coverWeakRef.get()) { logBlurResult(it) }
            }

            delegate.rewardLogic.onShowEndcard()
        }
    }

    override fun onDestroy() {
        animatorSet?.apply {
            cancel()
        }
        animatorSet?.apply {
            removeAllListeners()
        }
        // Dropping the set makes the next startShakeAnimation call build a new one.
        animatorSet = null
    }

    /**
     * Plays four 280ms rotations, 0 to 15, back to 0, 0 to -15, back to 0, for 1120ms in total;
     * the set is built only on the first call and stays bound to that view, and later calls
     * restart it.
     */
    fun startShakeAnimation(iv: ImageView) {
        if (animatorSet == null) {
            val leftRotation1 = ObjectAnimator.ofFloat(iv, "rotation", 0f, 15f).apply {
                duration = 280
            }
            val leftRotation2 = ObjectAnimator.ofFloat(iv, "rotation", 15f, 0f).apply {
                duration = 280
            }
            val rightRotation1 = ObjectAnimator.ofFloat(iv, "rotation", 0f, -15f).apply {
                duration = 280
            }
            val rightRotation2 = ObjectAnimator.ofFloat(iv, "rotation", -15f, 0f).apply {
                duration = 280
            }
            animatorSet = AnimatorSet().apply {
                playSequentially(leftRotation1, leftRotation2, rightRotation1, rightRotation2)
                addListener(ShakeAnimationListener(this))
            }
        }
        animatorSet?.start()
    }
}
