/*
 * Adapts a TGSplashAD splash ad to the SplashAdapter contract. init reads per-position config,
 * createTgSplash builds the SDK object once under a lock, fetchAdOnly loads it and may arm a
 * fallback timer, and showAd renders it into a container. Most view and layout setters store their
 * value in a field and also forward it to mSplashAD when it exists, so values set before the
 * object is built can be replayed afterwards. SDK callbacks arrive through SplashAdListener, or
 * through a caller-supplied listener, and become AdEvent codes. onADFetch sets isAdFetched, which
 * the timeout runnable checks before forcing a local result.
 */
package com.norratra.ad.adapter.ams

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Process
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.qq.e.comm.global.model.TADAppStatus
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.pi.ITangramDecoderPlayer
import com.qq.e.comm.pi.ITangramPlayer
import com.qq.e.comm.util.AdError
import com.qq.e.tg.splash.ITangramPlayerListener
import com.qq.e.tg.splash.SplashOrder
import com.qq.e.tg.splash.TGSplashAD
import com.qq.e.tg.splash.TGSplashAdListener
import com.qq.e.tg.splash.TGSplashAdListenerV4
import com.qq.e.tg.tangram.action.TADLandingPageListenerHolder
import com.norratra.ad.TMEGlobalSetting
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.ams.AmsHelper
import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.logging.AdLogFormatter
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.model.AdEvent
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.TimerListener
import com.norratra.ad.media.TimerToken
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.splash.SplashAdAssetImpl
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.ForegroundListener
import com.norratra.ad.util.ScreenUtils2
import com.norratra.adsdk.R
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

/**
 * The Context constructor argument only goes to the superclass; SDK objects here are built with
 * TmeAdSdk.requireAppContext() instead.
 */
class AMSSplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
        SplashAdapter(context, entry, params) {

    /**
     * The identity hash in the tag lets logs from several adapter instances be told apart.
     */
    private var TAG = "Splash:" + "AMSSplashAdapter@${Integer.toHexString(hashCode())}"
    /**
     * Guards only the check-and-create in createTgSplash, so the pre-create thread and fetchAdOnly
     * cannot each build a TGSplashAD.
     */
    private val lock: Any = Object()
    /**
     * Volatile so that an ad built on the pre-create thread is seen by callers on other threads.
     */
    @Volatile
    private var mSplashAD: TGSplashAD? = null
    /**
     * Starts as a fresh SplashOrder from createTgSplash and is replaced by each non-null order
     * given to onADFetchWithResult. The join-ad, cost-report and oneshot cover methods read it and
     * return null or false while it is null.
     */
    var splashOrder: SplashOrder? = null
        private set
    /**
     * Passed to the TGSplashAD constructor, so later changes only affect the delay arithmetic in
     * fetchAdOnly; createTgSplash may overwrite it with firstSplashFetchDelay.
     */
    private var mFetchDelay = 0
    /**
     * Filled by setTags and passed to the TGSplashAD constructor.
     */
    private var mTags = HashMap<String, String>()
    private var mNeedSplashButtonGuideView = false
    private var mNeedUseCustomFloatViewPosition = false
    /**
     * Height sent to setSplashButtonGuideViewHeight when no caller has set one.
     */
    private var mSplashButtonGuideViewHeight = 32

    /**
     * Volume icon margins are kept here so createTgSplash can reapply them to a newly built ad.
     */
    private var mVolumeIconMarginTop = 0
    private var mVolumeIconMarginLeft = 0
    private var mVolumeIconEasterEggMarginTop = 0
    private var mVolumeIconEasterEggMarginLeft = 0

    var mGDTVideoView: VideoPlayerAdapter? = null
    private var mVEGoldContainer: View? = null
    /**
     * Time at which setCountTime ran; fetchAdOnly subtracts the time since then from countTime.
     */
    private var countTimestamp: Long = 0
    private var countTime: Long = 0
    /**
     * If set before createTgSplash runs, it is used instead of SplashAdListener, so none of that
     * class's AdEvents are emitted.
     */
    private var tgSplashAdListener: TGSplashAdListener? = null

    var mGDTVideoViewListener: VideoListenerAdapter? = null

    /**
     * Nullable only because of the cast in showAd, which then unwraps it with a not-null
     * assertion.
     */
    private var isCanShowFreeMode: Boolean? = false

    /**
     * The value 1 turns on the reward dialog switch in the load params; any other value leaves it
     * off, including config that does not parse.
     */
    private var enableRewardDialog = 0

    /**
     * Extra milliseconds from pos config used to arm timeoutRunnable. It is null when the key is
     * missing or not a String, and 0 when the string is not a number; only values above 0 arm the
     * timer.
     */
    @Volatile
    private var redundantAfterAmsAdTimeout: Long? = 0L

    /**
     * Replaces the default placement of the reward prompt container when set before showAd.
     */
    private var vipEarningLayoutParams: FrameLayout.LayoutParams? = null

    private var landingPageListener: TADLandingPageListenerHolder.TADLandingPageListener? = null

    override fun init() {
        // Written into the shared params map, so every later consumer of params sees this platform
        // tag.
        params.map["platform"] = "AMS"
        posConfigBean = PosConfigManager.store.getPosConfig(adnEntry.tmePosId, false)
        // For example "1" gives 1, "abc" gives null and then 0, and a missing key also gives 0.
        enableRewardDialog = (posConfigBean?.extMap?.get("enableRewardDialog") as? String)?.let {
            it.toIntOrNull()
        } ?: 0

        val redundantTime = posConfigBean?.extMap?.get(KEY_REDUNDANT_AFTER_AMS_AD_TIMEOUT)

        redundantAfterAmsAdTimeout = (redundantTime as? String)?.let {
            it.toLongOrNull() ?: 0L
        }

        CoreLog.debug(TAG, "getAdnEntry().tmePosId: ${adnEntry.tmePosId}")
        // The listener is the shared soft reference from the companion object, so every adapter
        // registers the same object.
        ActivityStateTracker.softForegroundListeners.add(processIsForeGroundCallbacksRef)
        CoreLog.info(TAG, "registerBusinessForeGroundListener")

    }

    /**
     * The built params are applied only when mSplashAD already exists; with a null ad the safe
     * call drops them.
     */
    private fun setLoadAdParams(params: Params) {
        // The flag goes into the shared params map and stays there for later loads by this
        // adapter.
        if (enableRewardDialog == 1) params.map["key_reward_dialog_switch"] = true
        val loadParams = AmsHelper.createLoadAdParams(params, posConfigBean)
        AmsHelper.attachSrcDownloadCallback(loadParams)
        AdDebugLogger.a(
                StringBuilder("setLoadAdParams, enableRewardDialog = "),
                enableRewardDialog,
                TAG
        )
        mSplashAD?.setLoadAdParams(loadParams)
    }

    private var posConfigBean: PosConfigBean? = null
    private var isAdFetched = false

    private var mVideoView: TimerListener? = null
    private var mVideoViewListener: TimerToken? = null


    /**
     * Builds the SDK object early on a dedicated thread at display priority. The logged cost is
     * the gap between this call and the thread starting, not the creation time. createTgSplash is
     * locked and checks for null, so a later fetchAdOnly reuses the object built here.
     */
    fun preCreateTgSplash() {
        val t = System.currentTimeMillis()
        Thread {
            CoreLog.info(TAG, "preAmsSplash cost: ${System.currentTimeMillis() - t}")
            // 提升优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)
            createTgSplash()
        }.apply {
            name = "TMEAds-splash-create"
        }.start()
    }

    /**
     * Runs from onADFetch. Each overridden setter calls super and forwards the stored view to
     * mSplashAD, so views set before the ad existed are applied now. Setting isAdFetched first
     * makes a pending timeoutRunnable do nothing.
     */
    fun setViewsOnADFetch() {
        isAdFetched = true

        mSkipView?.let { setSkipView(it) }
        mFloatView?.let { setFloatView(it) }
        mPureSkipView?.let { setPureSkipView(it) }
        mPreloadView?.let { setPreloadView(it) }
        mAdLogoView?.let { setAdLogoView(it) }
        mLimitView?.let { setLimitAdView(it) }
    }


    /**
     * Default callback set given to TGSplashAD when no external listener was supplied; each
     * callback becomes an AdEvent with the code shown in its Builder.
     */
    inner class SplashAdListener : TGSplashAdListenerV4 {
        /**
         * Null orders are ignored, so the order built in createTgSplash stays in place.
         */
        override fun onADFetchWithResult(splashOrder: SplashOrder?) {
            splashOrder?.let {
                this@AMSSplashAdapter.splashOrder = it
            }
        }

        override fun onRealtimeAdReceived(adArray: Array<SplashOrder>?) {
            // 暂无逻辑

        }

        override fun onAlphaVideoTransformStart() {
            // 暂无逻辑
        }

        override fun onLimitAdViewClicked() {
            CoreLog.info(TAG, "onLimitAdViewClicked")
        }

        /**
         * Views are applied and isAdFetched is set before the success callback reaches the caller.
         */
        override fun onADFetch() {
            CoreLog.debug(TAG, "onADFetch: ")
            setViewsOnADFetch()
            // A new SplashAdAssetImpl goes into params on every fetch, before success is reported.
            params.map.put("splash_ad_asset", SplashAdAssetImpl())
            onAdapterLoadSuccess(params)
        }

        override fun onADClicked() {
            CoreLog.debug(TAG, "onADClicked: ")
            onAdEvent(AdEvent(AdEvent.Builder(10005)))
        }

        override fun onADDismissed() {
            CoreLog.debug(TAG, "onADDismissed: ")
            onAdEvent(AdEvent(AdEvent.Builder(1)))
        }

        override fun onADPresent() {
            CoreLog.debug(TAG, "onADPresent: ")
            onAdEvent(AdEvent(AdEvent.Builder(2)))
        }

        override fun onADExposure() {
            CoreLog.debug(TAG, "onADExposure: ")
            onAdEvent(AdEvent(AdEvent.Builder(10004)))

        }

        /**
         * The remaining milliseconds travel under the "splash_tick" extra.
         */
        override fun onADTick(millisUntilFinished: Long) {
            CoreLog.debug(TAG, "onADTick: $millisUntilFinished")
            onAdEvent(
                    AdEvent(
                            AdEvent.Builder(3).putExtra(
                                    millisUntilFinished,
                                    "splash_tick"
                            )
                    )
            )
        }

        override fun onADSkip() {
            onAdEvent(AdEvent(AdEvent.Builder(4)))
        }

        /**
         * The SDK code is mapped by parseUnknownError before it is reported, while the message is
         * passed on unchanged.
         */
        override fun onNoAD(error: AdError) {
            CoreLog.debug(TAG, "AMS onNoAD: code = ${error.errorCode}, msg = ${error.errorMsg}")
            val ret = parseUnknownError(error)
            onAdEvent(
                    AdEvent(
                            AdEvent.Builder(10002)
                                    .putExtra(ret, "errCode")
                                    .putExtra(error.errorMsg, "errMsg")
                    )
            )
        }
    }


    /**
     * Builds a hidden container holding the reward tips layout and hands it to the SDK;
     * showRewardPromptAreaView later fills and reveals it. Any throwable is logged and leaves
     * mVEGoldContainer as it was.
     */
    private fun setRewardPromptAreaView() {
        CoreLog.info(TAG, "setRewardPromptAreaView")
        runIfNeeded {
            try {
                val context = TmeAdSdk.requireAppContext()
                val rewardPromptAreaView =
                        LayoutInflater.from(context).inflate(R.layout.tme_ad_common_gold_tips, null)
                val container = FrameLayout(context)
                // addView returns Unit, which is non-null, so the default layout params branch
                // runs only when vipEarningLayoutParams is null.
                vipEarningLayoutParams?.run {
                    container.addView(rewardPromptAreaView, this)
                } ?: FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Default placement is the top-end corner, 8dp from the right edge and 81dp
                    // from the top.
                    rightMargin = ScreenUtils2.dpToPx(context, 8f)
                    topMargin =
                            TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    81f,
                                    context.applicationContext.resources.displayMetrics
                            ).toInt()
                    gravity = Gravity.END or Gravity.TOP
                }.let {
                    container.addView(rewardPromptAreaView, it)
                }
                mSplashAD?.setRewardPromptAreaView(container)
                container.visibility = View.GONE
                this.mVEGoldContainer = container
            } catch (e: Throwable) {
                CoreLog.errorWithThrowable(TAG, "setRewardPromptAreaView", e)
            }
        }

    }

    /**
     * Shows nothing if setRewardPromptAreaView has not built the container. The span covers the
     * digits plus two characters: for coin = 120 there are 3 digits, so len = 5, and "120" plus
     * the next two characters are colored and bold.
     */
    fun showRewardPromptAreaView(coin: Int) {
        val textView = mVEGoldContainer?.findViewById<TextView>(R.id.tme_ad_tv_ve_gold)
        val veToast = "${coin}金币已到账"
        CoreLog.debug(TAG, "showRewardPromptAreaView, vipEarningToast = $veToast")
        SpannableString(veToast).apply {
            val len = coin.toString().length + 2
            setSpan(
                    ForegroundColorSpan(Color.parseColor("#F49D17")),
                    0,
                    len,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(StyleSpan(Typeface.BOLD), 0, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }.let {
            textView?.text = it
        }
        this.mVEGoldContainer?.visibility = View.VISIBLE
    }

    /**
     * Returns false when no order is present.
     */
    fun isJoinAd(): Boolean {
        return splashOrder?.isJoinAd ?: false
    }

    fun getFetchTime(): Int {
        return mFetchDelay
    }

    fun exposureJoinAd(view: View, gap: Long) {
        splashOrder?.exposureJoinAd(view, gap)
    }

    fun doRecycleSplashCustomView() {
        if (mSplashAD != null) {
            CoreLog.info(TAG, "doRecycleSplashCustomView")
            mSplashAD?.doRecycleSplashCustomView()
        }
    }

    /**
     * Skipped when appId or placementId is empty. The order is held weakly and reported 2000 ms
     * later, so nothing is sent if it has been collected by then. hot_start defaults to false.
     */
    fun reportCost(actionId: Int, errCode: Int = 0) {
        if (adnEntry.appId.isEmpty() || adnEntry.placementId.isEmpty()) return
        val propertyRef = WeakReference(splashOrder)
        val fastLaunching = params.getBoolean("hot_start", false)

        ExecutorUtils.postDelayedTask(Runnable {
            propertyRef.get()?.reportCost(actionId, errCode, fastLaunching, null)
        }, 2000L, true)
    }


    fun reportJoinAdCost(joinBehavior: Int) {
        splashOrder?.reportJoinAdCost(joinBehavior)
    }

    fun reportLinkEvent(reportParam: TGSplashAD.ReportParams) {
        mSplashAD?.reportLinkEvent(reportParam)
    }

    override fun setOneShotFocusViewRect(rect: Rect) {
        if (mSplashAD != null) {
            mSplashAD?.setOneShotFocusViewRect(rect)
        }
    }

    override fun reportNoUseSplashReason(type: Int) {
        mSplashAD?.reportNoUseSplashReason(type)
    }

    fun setBrokenWindowCloseView(closeView: View) {
        mSplashAD?.setBrokenWindowCloseView(closeView)
    }

    /**
     * Both margins are ignored and nothing is forwarded to the SDK.
     */
    override fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {
    }

    override fun setCustomDecoderPlayer(customDecoderPlayer: ITangramDecoderPlayer) {
        mSplashAD?.setCustomDecoderPlayer(customDecoderPlayer)
    }

    override fun setEasterEggVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
        mSplashAD?.setEasterEggVolumeIcon(volumeOnIcon, volumeOffIcon)
    }

    override fun setVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
        mSplashAD?.setVolumeIcon(volumeOnIcon, volumeOffIcon)
    }

    override fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {
        mVolumeIconMarginTop = topMargin
        mVolumeIconMarginLeft = leftMargin
        mSplashAD?.apply {
            setVolumeIconMargin(topMargin, leftMargin)
        }
    }

    override fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {
        mVolumeIconEasterEggMarginTop = topMargin
        mVolumeIconEasterEggMarginLeft = leftMargin
        mSplashAD?.apply {
            setVolumeIconEasterEggMargin(topMargin, leftMargin)
        }
    }

    fun setBottomSafeAreaHeight(bottomSafeAreaHeight: Int) {
        CardLogger.a("setBottomSafeAreaHeight:", bottomSafeAreaHeight, TAG)
        mSplashAD?.setBottomSafeAreaHeightDp(bottomSafeAreaHeight)
    }

    override fun setPureSkipView(pureSkipView: View) {
        mPureSkipView = pureSkipView
        mSplashAD?.apply {
            setPureSkipView(mPureSkipView)
        }
    }

    override fun setPreloadView(view: View) {
        mPreloadView = view
        mSplashAD?.apply {
            setPreloadView(mPreloadView)
        }
    }

    /**
     * The passed view only receives onFinish. The SDK gets a VideoPlayerAdapter whose getters
     * return fixed values, and a new VideoListenerAdapter is stored but not passed on here.
     */
    override fun setVideoView(videoView: TimerListener?, needMuteInLinkAd: Boolean) {
        videoView?.onFinish()
        mGDTVideoView = VideoPlayerAdapter()
        mGDTVideoViewListener = VideoListenerAdapter()
        mSplashAD?.setVideoView(mGDTVideoView, needMuteInLinkAd)
    }

    override fun setNeedSplashButtonGuideView(needSplashButtonGuideView: Boolean) {
        mNeedSplashButtonGuideView = needSplashButtonGuideView
        mSplashAD?.setNeedSplashButtonGuideView(mNeedSplashButtonGuideView)
    }

    override fun setNeedUseCustomFloatViewPosition(needUseCustomFloatViewPosition: Boolean) {
        mNeedUseCustomFloatViewPosition = needUseCustomFloatViewPosition
        mSplashAD?.setNeedUseCustomFloatViewPosition(mNeedUseCustomFloatViewPosition)
    }

    override fun setSplashButtonGuideViewHeight(splashButtonGuideViewHeight: Int) {
        mSplashButtonGuideViewHeight = splashButtonGuideViewHeight
        mSplashAD?.setSplashButtonGuideViewHeight(mSplashButtonGuideViewHeight)
    }

    fun setClickContext(weakReference: WeakReference<Context>) {
        CoreLog.info(TAG, "setClickContext, weakReference = $weakReference")
        mSplashAD?.setClickContext(weakReference)
    }

    /**
     * countTime is a total budget, and the timestamp lets fetchAdOnly subtract the time already
     * spent.
     */
    fun setCountTime(countTime: Long) {
        this.countTime = countTime
        countTimestamp = System.currentTimeMillis()
    }

    fun setTgSplashAdListener(tgSplashAdListener: TGSplashAdListener) {
        this.tgSplashAdListener = tgSplashAdListener
    }


    /**
     * Only stored; an already built TGSplashAD keeps the delay it was constructed with.
     */
    override fun setFetchDelay(fetchDelay: Int) {
        this.mFetchDelay = fetchDelay

        AdLogFormatter.a(StringBuilder("setFetchDelay: "), mFetchDelay, TAG)
    }

    override fun setFloatView(floatView: View) {
        super.setFloatView(floatView)
        mSplashAD?.setFloatView(floatView)
    }

    /**
     * Merges into the map instead of replacing it, so keys from earlier calls stay unless a later
     * call overwrites them.
     */
    override fun setTags(tags: Map<String, String>) {
        mTags.putAll(tags)
    }

    override fun setAdLogoView(adLogoView: View) {
        super.setAdLogoView(adLogoView)
        mSplashAD?.setAdLogoView(adLogoView)
    }

    /**
     * With no ad yet, super still stores the view, and setViewsOnADFetch applies it later.
     */
    override fun setLimitAdView(limitView: View) {
        super.setLimitAdView(limitView)
        if (mSplashAD != null) {
            CoreLog.info(TAG, "set setLimitAdView")
            mSplashAD?.setLimitAdView(limitView)
        }
    }

    override fun setSkipView(skipView: View) {
        super.setSkipView(skipView)
        if (mSplashAD != null) {
            CoreLog.info(TAG, "set skipView")
            mSplashAD?.setSkipView(skipView)
        }
    }

    /**
     * Creates the ad if needed, resets isAdFetched, applies load params and starts the load. The
     * fallback timer and the global landing page listener are set only after the load call.
     */
    override fun fetchAdOnly() {
        AdDebugLogger.a(StringBuilder("OperationSplashAdapter ams fetchAdOnly timeOut:"), mFetchDelay, TAG)
        if (mSplashAD == null) {
            CoreLog.info(TAG, "mSplashAD == null create new")
            createTgSplash()
        }
        isAdFetched = false

        setLoadAdParams(this.params)

        // The not-null assertion relies on createTgSplash having just built the ad.
        mSplashAD!!.fetchAdOnly()

        // Worked cases with redundant = 500. If countTime = 5000 and mFetchDelay = 3000, delay =
        // 3000 + 500 = 3500. If countTime = 2000, mFetchDelay = 3000 and 200 ms have passed since
        // setCountTime, delay = 2000 − 500 − 200 = 1300. A negative elapsed time is clamped to 0.
        redundantAfterAmsAdTimeout?.let {
            if (it > 0) {
                val delay =
                        if (countTime > mFetchDelay) {
                            mFetchDelay + (redundantAfterAmsAdTimeout ?: 0L)
                        } else {
                            countTime - (redundantAfterAmsAdTimeout ?: 0L) - (System.currentTimeMillis() - countTimestamp).let { elapsed -> if (elapsed < 0L) 0L else elapsed }
                        }
                ExecutorUtils.postDelayedTask(timeoutRunnable, delay, false)
                CoreLog.debug(TAG, "ams fetchAdOnly delay: $delay")
            }
        }

        CoreLog.debug(TAG, "fetchAdOnly: $mSplashAD, redundantAfterAmsAdTimeout: $redundantAfterAmsAdTimeout")

        // Sets a process-wide listener in GlobalSetting. When TMEGlobalSetting.mListener is set,
        // landing pages go to its jumpToCustomLandingPage; otherwise any earlier custom listener
        // is cleared.
        TMEGlobalSetting.mListener?.run {
            GlobalSetting.setCustomLandingPageListener { context, landingPageUrl, webReportUrl ->
                CoreLog.debug(TAG, "landingPageUrl: ${landingPageUrl}, webReportUrl: ${webReportUrl}")
                this.jumpToCustomLandingPage(context, landingPageUrl, webReportUrl)
            }
        } ?: GlobalSetting.setCustomLandingPageListener(null)
    }

    /**
     * A second caller finds mSplashAD already set and returns. GDTADManager is initialized with
     * the entry's appId before construction if it was not initialized yet.
     */
    private fun createTgSplash() {
        synchronized(lock) {
            if (mSplashAD == null) {
                val context = TmeAdSdk.requireAppContext()
                if (!GDTADManager.getInstance().isInitialized) {
                    GDTADManager.getInstance().initWith(context, adnEntry.appId)
                }

                // A positive firstSplashFetchDelay replaces mFetchDelay only when the SDK reports
                // no splash played today; 0 or a missing key keeps the current value.
                if (!TGSplashAD.hasPlayedToday()) {
                    val splashFetchDelay =
                            params.getLong(
                                    "firstSplashFetchDelay",
                                    0L
                            )
                    if (splashFetchDelay > 0) {
                        mFetchDelay = splashFetchDelay.toInt()
                    }
                    CoreLog.debug(TAG, "ams has not played toady,fetchDelay:$mFetchDelay")
                }

                // Skip view, listener, fetch delay, tags and float view are fixed at construction,
                // and a caller-supplied listener takes precedence over SplashAdListener.
                mSplashAD = TGSplashAD(
                                context,
                                mSkipView,
                                adnEntry.appId,
                                adnEntry.placementId,
                                tgSplashAdListener ?: SplashAdListener(),
                                mFetchDelay,
                                mTags,
                            mFloatView)

                // 动态设置mock的sensor数据，仅debug模式使用
                val sensorData = params.getString("splash_debug_sensor_data", "")
                // Reflection failures, such as a missing method, are logged and creation goes on.
                if (sensorData.isNotEmpty()) {
                    try {
                        CoreLog.info(TAG, "debug mode set mock sensorData: $sensorData")
                        TGSplashAD::class.java.getDeclaredMethod("configSensorData", String::class.java)
                                .invoke(mSplashAD, sensorData)
                    } catch (e: Throwable) {
                        CoreLog.error(TAG, "set mock sensorData error, msg = ${e.message}")
                    }
                }

                // A fresh order gives the accessors something to read before any fetch result
                // arrives.
                splashOrder = SplashOrder(context, adnEntry.appId)
                // Replays settings stored before the ad existed; skip and float views go through
                // the constructor, and the limit view through setViewsOnADFetch.
                mPureSkipView?.run {
                    mSplashAD?.setPureSkipView(this)
                }
                mAdLogoView?.run {
                    mSplashAD?.setAdLogoView(this)
                }
                mPreloadView?.run {
                    mSplashAD?.setPreloadView(this)
                }
                mSplashAD?.setNeedSplashButtonGuideView(mNeedSplashButtonGuideView)
                mSplashAD?.setNeedUseCustomFloatViewPosition(mNeedUseCustomFloatViewPosition)
                mSplashAD?.setSplashButtonGuideViewHeight(mSplashButtonGuideViewHeight)

                mSplashAD?.setVolumeIconMargin(mVolumeIconMarginTop, mVolumeIconMarginLeft)
                mSplashAD?.setVolumeIconEasterEggMargin(mVolumeIconEasterEggMarginTop, mVolumeIconEasterEggMarginLeft)

            }
        }
    }


    /**
     * Mapping: −1000 becomes −5001; 6000 with the prefixed message ending in −1008 or −1004
     * becomes −5004; every other case, including parse failures, becomes −6000. The prefix is 9
     * characters, so substring(9) is the numeric tail, for example "−1008", which yields −5004.
     */
    private fun parseUnknownError(errorResult: AdError): Int {
        val errorCode = errorResult.errorCode
        val errMsg = errorResult.errorMsg
        if (errorCode == -1000) {
            return -5001
        }
        var ret = -6000
        try {
            // A non-numeric tail throws NumberFormatException, which is caught below and maps to
            // −6000.
            if (errorCode == 6000 && errMsg.startsWith("AMS 未知错误：")) {
                // 特例：对于未知错误，tme自己定义了子错误码
                val subErrorCode = errMsg.substring(9).toInt()
                if (subErrorCode == -1008 || subErrorCode == -1004) {
                    ret = -5004
                }
            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("AMSHelper", "[parseUnknownError] error", e)
            ret = -6000
        }
        return ret
    }


    /**
     * Marks the app as foreground to the SDK, applies the free-mode flag from extras (default
     * false), and builds the reward prompt container before showing. If a float view exists
     * without a logo view, a default logo is applied after showAd.
     */
    override fun showAd(container: ViewGroup, extraParams: HashMap<String, Any>?) {
        GDTADManager.getInstance().notifyAppForegroundStatusChange(TADAppStatus.of(1))
        isCanShowFreeMode = (extraParams?.get("key_splash_free_mode_open") ?: false) as Boolean?
        CoreLog.info(TAG, "isCanShowFreeMode:" + isCanShowFreeMode + ", context = ${container.context}")
        mSplashAD?.setCanShowFreeModeAd(isCanShowFreeMode!!)
        setRewardPromptAreaView()
        mSplashAD?.showAd(container)

        if (mFloatView != null && mAdLogoView == null) {
            val defaultAdLogoView = getDefaultAdLogoView()

            defaultAdLogoView.run {
                mSplashAD?.setAdLogoView(this)
            }
        }
    }

    /**
     * These getters return null and the setters ignore their argument, so each call from the
     * adapters below has its result discarded.
     */
    fun getMVideoView(): TimerListener? = null

    fun setMVideoView(videoView: TimerListener?) {
    }

    fun getMVideoViewListener(): TimerToken? = null

    fun setMVideoViewListener(videoViewListener: TimerToken?) {
    }


    /**
     * Oneshot cover data comes from the current splashOrder and is null when there is no order.
     */
    fun getOneshotCoverImageUrl(): String? = splashOrder?.oneshotCoverImageUrl

    fun getOneshotCoverImagePath(): String? = splashOrder?.oneshotCoverImagePath

    fun getOneshotCoverImage(options: BitmapFactory.Options): Bitmap? =
            splashOrder?.getOneshotCoverImage(options)

    /**
     * The callback goes on a process-wide holder singleton, so it applies beyond this adapter.
     */
    fun setLandingPageCustomCallback(landingPageCustomCallback: TADLandingPageListenerHolder.TADLandingPageListener) {
        TADLandingPageListenerHolder.getInstance()
                .setLandingPageCustomCallback(landingPageCustomCallback)
    }

    fun setLandingPageRewardView(view: View) {
        CoreLog.info(TAG, "setLandingPageRewardView, view = $view")
        // Only a weak reference to the view is kept.
        TADLandingPageListenerHolder.getInstance()
                .setJumpoutRewardViewWeakReference(WeakReference(view))
    }

    /**
     * Read by setRewardPromptAreaView, so it has to be set before showAd to take effect.
     */
    override fun setVipEarningLayoutParams(layoutParams: FrameLayout.LayoutParams) {
        vipEarningLayoutParams = layoutParams
    }

    /**
     * Each callback only calls getMVideoViewListener, which returns null, so no event leaves this
     * class.
     */
    inner class VideoListenerAdapter : ITangramPlayerListener {
        override fun onVideoReady() {
            getMVideoViewListener()
        }

        override fun onVideoStart() {
            getMVideoViewListener()
        }

        override fun onVideoStop() {
            getMVideoViewListener()
        }

        override fun onVideoPause() {
            getMVideoViewListener()
        }

        override fun onVideoResume() {
            getMVideoViewListener()
        }

        override fun onVideoComplete() {
            getMVideoViewListener()
        }

        override fun onVideoError() {
            getMVideoViewListener()
        }
    }

    /**
     * Each operation calls getMVideoView and discards its null result; duration and position
     * return 0, and isPlaying returns false.
     */
    inner class VideoPlayerAdapter : ITangramPlayer {
        override fun play() {
            getMVideoView()
        }

        override fun pause() {
            getMVideoView()
        }

        override fun stop() {
            getMVideoView()
        }

        override fun getDuration(): Int {
            getMVideoView()
            return 0
        }

        override fun getCurrentPosition(): Int {
            getMVideoView()
            return 0
        }

        override fun isPlaying(): Boolean {
            getMVideoView()
            return false
        }

        override fun setDataSource(url: String?) {
            getMVideoView()
        }

        override fun free() {
            getMVideoView()
        }

        override fun setVolumeOn() {
            getMVideoView()
        }

        override fun setVolumeOff() {
            getMVideoView()
        }

        override fun setVolume(volume: Float) {
            getMVideoView()
        }

        /**
         * The given listener is not kept.
         */
        override fun setVideoPlayerListener(videoPlayerListener: ITangramPlayerListener?) {
        }
    }


    companion object {
        /**
         * One listener shared by all instances: foreground sends status 1, the same value showAd
         * sends, and background sends 2. It is only softly held, so the garbage collector may
         * clear it under memory pressure.
         */
        private val processIsForeGroundCallbacksRef = SoftReference<ForegroundListener>(object : ForegroundListener {
                override fun onAppForeground() {
                    GDTADManager.getInstance().notifyAppForegroundStatusChange(TADAppStatus.of(1))
                }

                override fun onAppBackground() {
                    GDTADManager.getInstance().notifyAppForegroundStatusChange(TADAppStatus.of(2))
                }
            })

        /**
         * Key read from the pos config extMap in init.
         */
        private const val KEY_REDUNDANT_AFTER_AMS_AD_TIMEOUT = "redundantAfterAmsAdTimeout"

    }

    /**
     * Armed by fetchAdOnly. It acts only if no onADFetch has arrived and the SDK allows early
     * selection; it then requests the locally selected result for this placement and reports a
     * "select" event with subAction amsBeforeTimeout.
     */
    private val timeoutRunnable = Runnable {
        CoreLog.debug(TAG, "ams splash ad fetch timeout，$isAdFetched ${ mSplashAD?.enableFetchSelectResultInAdvance()}")
        if (!isAdFetched && mSplashAD?.enableFetchSelectResultInAdvance() == true) {
            CoreLog.info(TAG, "ams splash ad fetch timeout，force return local")
            mSplashAD?.fetchSelectResultImmediately(adnEntry.placementId)
            val amsPosId = adnEntry.amsPosId
            AttaReportManager.report(
                AttaReport("select").apply {
                    subAction = "amsBeforeTimeout"
                    posId = amsPosId
                }
            )
        }
    }
}
