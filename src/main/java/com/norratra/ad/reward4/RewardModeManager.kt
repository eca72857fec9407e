/*
 * Steps through a list of reward ads and keeps one SingleModeRewardAd for the ad at currentIndex.
 * Construction already builds the mode for index 0 through createNextMode. That method publishes
 * the ad to the controller and lets createMode pick a mode class from the ad's ui settings.
 * Lifecycle calls are forwarded to currentMode. onStart also registers that mode as the
 * controller's adController and starts preloading the next ad's video through ThumbPlayer or
 * DownloadManager. Subclasses supply tag, which serves as the log tag.
 */
package com.norratra.ad.reward4

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import com.norratra.ad.asset.LongLogger
import com.norratra.ad.cache4.BooleanAppendLogUtils
import com.norratra.ad.cache4.BooleanLogUtils
import com.norratra.ad.logging.AdLogFormatter
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.videourl.VideoUrlBuilder
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward6.AdUiUtil
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getSafeLongExtraParameter
import com.norratra.ad.tmead.core.madmodel.usePartPreDownload
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.util.FileUtils
import com.norratra.ad.download4.DownloadManager

abstract class RewardModeManager(val adList: MutableList<AdInfo>?, logic: RewardAdController) :
        RewardModeListener, RewardCallback {

    abstract val tag: String

    /**
     * Index into adList of the ad being shown; getAdInfo, getNextAdInfo, createNextMode and
     * createMode read it, and nothing in this class advances it.
     */
    var currentIndex = 0

    var currentAd: AdInfo? = null

    var currentMode: SingleModeRewardAd? = null

    /**
     * Modes keyed by ad index; createMode returns an entry only on the wallpaper path, and this
     * class does not fill it.
     */
    val modeCache = SparseArray<SingleModeRewardAd>()

    val logic: RewardAdController = logic

    /**
     * When true, createMode skips the cached wallpaper mode and builds a fresh one.
     */
    var wallpaperLoadFailed = false

    /**
     * Runs during construction, so the mode for index 0 exists before any lifecycle call.
     */
    init {
        createNextMode()
    }

    final override fun onStart() {
        // Assigned before onStart, so the controller already points at the mode that is starting.
        logic.adController = currentMode
        currentMode?.onStart()

        val nextIndex = currentIndex + 1
        // Preloading happens only when a next ad exists and has a non-empty video URL; with three
        // ads, starting at index 2 preloads nothing.
        if (nextIndex < (adList?.size ?: 0)) {
            val nextAdInfo = adList?.getOrNull(nextIndex)
            //默认预加载下一个广告的视频
            nextAdInfo?.ui?.video?.takeIf { it.isNotEmpty() }?.let { video ->
                val adInfo = currentAd
                val isThumbPlayer = adInfo?.useThumbPlayer() ?: false
                val usePartPreDownload = adInfo?.usePartPreDownload() ?: false
                val preloadMs = adInfo?.getSafeLongExtraParameter("partPredownloadMs") ?: 0L
                // An already cached URL is only logged.
                if (FileUtils.isUrlCached(video)) {
                    CoreLog.d(tag, "[preloadVideo], file exits")
                } else if (ThumbPlayerManager.dataTransportAvailable && isThumbPlayer && usePartPreDownload) {
                    //用ThumbPlayer预加载视频
                    val videoDuration = (adInfo?.ui?.duration?.toLong() ?: 0L) * 1000L
                    val usePcdn = adInfo?.usePcdn() ?: false
                    BooleanLogUtils.logBoolean(
                        "preloadVideo by ThumbPlayer，usePcdn=", usePcdn, tag
                    )
                    ThumbPlayerManager.preload(
                        usePcdn,
                        video,
                        null,
                        preloadMs,
                        videoDuration,
                        adInfo?.ui?.minInitialPlaybackData ?: 0L
                    )
                } else {
                    // The minimum download size falls back to 102400 bytes (100 × 1024) when the
                    // parameter is absent, and preloadMs falls back to 0.
                    val minDownloadSize =
                        adInfo?.getSafeLongExtraParameter("partPredownloadMinSize") ?: 100L * 1024L
                    val videoDuration = (adInfo?.ui?.duration ?: 0) * 1000L

                    LongLogger.logLong(
                        StringBuilder("preloadVideo by DownloadManager, usePartPreDownload = ")
                            .append(usePartPreDownload)
                            .append(", minDownloadSize = ").append(minDownloadSize)
                            .append(", videoDuration = ").append(videoDuration)
                            .append(", preloadMs = "), preloadMs, tag
                    )

                    val reportPrefix = VideoUrlBuilder.checkPreloadUrl(
                        video, adInfo?.posId ?: "", adInfo
                    )

                    // The remaining arguments are passed as zero, null or false; when no request
                    // comes back, nothing is downloaded.
                    val request = DownloadManager.createPartialRequest(
                        video,
                        usePartPreDownload,
                        minDownloadSize,
                        0L,
                        0L,
                        null,
                        0L,
                        false
                    )
                    if (request != null) {
                        //SDK未初始化时通过反射获取Application
                        val context: Context = TmeAdSdk.appContext ?: try {
                            AppUtils2.application ?: (Class.forName("android.app.ActivityThread")
                                    .getDeclaredMethod("currentApplication").apply {
                                        isAccessible = true
                                    }.invoke(null) as Application).also {
                                        AppUtils2.application = it
                                    }
                        } catch (t: Throwable) {
                            throw IllegalStateException("sdk not init. context is null")
                        }
                        DownloadManager.getInstance(context).startTask(request, request.url, null)
                    }
                }
            }
        }
    }

    /**
     * Reads adList at currentIndex directly, so it can differ from currentAd (getAdInfo2) if
     * currentIndex changes without a call to createNextMode.
     */
    final override fun getAdInfo(): AdInfo? {
        return adList?.getOrNull(currentIndex)
    }

    /**
     * A missing ad finishes the activity, but the method goes on: the controller's adInfo is set
     * to null and a mode is still built for null. modeIndex and modeCount tell the mode its
     * position, for example 0 of 3.
     */
    open fun createNextMode() {
        AdLogFormatter.logInt(StringBuilder("createNextMode, index = "), currentIndex, tag)
        currentAd = adList?.getOrNull(currentIndex)
        if (currentAd == null) {
            CoreLog.e(tag, "createNextMode, adBean is null, finish")
            logic.activity.finish()
        }
        logic.adInfo = currentAd
        currentMode = createMode(currentAd)
        currentMode?.modeIndex = currentIndex
        currentMode?.modeCount = (adList?.size ?: 0)
    }

    /**
     * Returns the ad after the current one, or null on the last ad.
     */
    final override fun getNextAdInfo(): AdInfo? {
        val nextIndex = currentIndex + 1
        return if (nextIndex < (adList?.size ?: 0)) adList?.get(nextIndex) else null
    }

    override fun checkType() {}

    /** Ends the page: the current ad closes it. */
    override fun finish() {
        currentMode?.closeAd()
    }

    /**
     * Returns the ad fixed at the last createNextMode call, not a fresh lookup in the list.
     */
    fun getAdInfo2(): AdInfo? {
        return currentAd
    }

    override fun onAttachedToWindow() {
        currentMode?.onAttachedToWindow()
    }

    override fun onPause() {
        currentMode?.onPause()
    }

    override fun onResume() {
        currentMode?.onResume()
    }

    override fun onStop() {
        currentMode?.onStop()
    }

    override fun onPlayableChanged(playable: Boolean) {
    }

    /**
     * Picks the mode class by priority. ClickReadMode comes first when clickLpReward is 1. Next is
     * NestedScrollMode for a half-screen style that is neither isImportExternalLP nor special
     * material. Then come RewardLandingLogic when isImportExternalLP holds and ImageRewardAd for
     * special material. SingleModeVideoLogic covers everything else. For example, clickLpReward 1
     * together with adMaterialId 1735 and a landing page still yields ClickReadMode.
     */
    fun createMode(adInfo: AdInfo?): SingleModeRewardAd {
        val clickLpReward = adInfo?.ui?.clickLpReward == 1
        // isImportExternalLP needs adMaterialId 1735 and a non-empty landingPage string.
        val isImportExternalLP: Boolean =
                (adInfo?.ui?.adMaterialId == 1735 && !TextUtils.isEmpty(adInfo?.landingPage?.landingPage))
        val amsSdkExt = adInfo?.amsSdkExt
        val wallpaperEnable = adInfo?.ui?.wallpaperEnable
        val rewardWallpaperBottomCard = adInfo?.ui?.rewardWallpaperBottomCard
        // A cached mode is reused only when amsSdkExt and rewardWallpaperBottomCard are non-empty
        // and wallpaperEnable is 1. Click-read and isImportExternalLP must both be false, and
        // wallpaperLoadFailed must be false too. Without a cache entry, the normal choice below
        // runs.
        if ((amsSdkExt?.isNotEmpty() == true)
                && wallpaperEnable == 1
                && (rewardWallpaperBottomCard?.isNotEmpty() == true)
                && !clickLpReward
                && !isImportExternalLP
                && !wallpaperLoadFailed
        ) {
            CoreLog.i(tag, "wallpaper enable")
            val cachedMode = modeCache.get(currentIndex)

            //多条激励样式
            if (cachedMode != null) {
                CoreLog.d(tag, "多条激励, 创建激励样式 >> wallpaper缓存")
                return cachedMode
            }
        }
        BooleanAppendLogUtils.logAppendBoolean(
            StringBuilder("createCurrentMode, wallpaperLoadFailed = "), wallpaperLoadFailed, tag
        )

        val currentMode: SingleModeRewardAd
        when {
            clickLpReward -> {
                CoreLog.i(tag, "多条激励, 创建激励样式 >> 点击浏览激励 ClickReadMode")
                currentMode = ClickReadMode(logic, adInfo)
            }
            else -> {
                // A null rewardLandingPageStyle counts as 0, so only an explicit 1 selects the
                // half-screen style.
                val isHalfLP = (adInfo?.ui?.rewardLandingPageStyle.takeIf { (adInfo != null) } ?: 0) == 1

                val isImageReward = (adInfo?.let { AdUiUtil.isSpecialMaterial(it) } ?: false)

                when {
                    //半屏落地页样式
                    isHalfLP && !isImportExternalLP && !isImageReward -> {
                        CoreLog.i(tag, "多条激励, 创建激励样式 >> 半屏滑动落地页 NestedScrollMode")
                        currentMode = NestedScrollMode(logic, adInfo)
                    }

                    //落地页激励样式
                    isImportExternalLP -> {
                        CoreLog.i(tag, "多条激励, 创建激励样式 >> 激励浏览 RewardReadMode")
                        currentMode = RewardLandingLogic(
                            logic,
                            adInfo
                        )
                    }
                    //图文激励样式
                    isImageReward -> {
                        CoreLog.i(tag, "多条激励, 创建激励样式 >> 图文激励 ImageRewardMode")
                        currentMode = ImageRewardAd(logic, adInfo,
                        )
                    }
                    //简单的一个视频的样式
                    else -> {
                        CoreLog.i(tag, "多条激励, 创建激励样式 >> 最基本的样式(一个视频) SimpleVideoMode")
                        currentMode = SingleModeVideoLogic(logic, adInfo)
                    }

                }
            }
        }
        return currentMode
    }
}
