/*
 * Wraps two inner splash adapters, an AMS one and a MAD one, behind the common SplashAdapter
 * interface, forwarding setup, reporting and query calls to whichever of them is set. Both are
 * public vars that start null and are assigned from outside this class; every call through them is
 * null-safe, so it does nothing while an adapter is missing. Most setters keep no copy of their
 * argument, so a value set before an adapter is assigned never reaches it. The volatile
 * splashShowType picks the route for reports and some queries: AMS goes one way, every other
 * value, NO_AD included, goes the MAD way. fetchAdOnly only stamps a start time and checks a
 * stored version-and-type record, written by recordFeatureSplashShowed, that says whether the
 * feature splash was already shown.
 */
package com.norratra.ad.adapter.madams.splash

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.qq.e.comm.pi.ITangramDecoderPlayer
import com.qq.e.tg.splash.TGSplashAD
import com.norratra.ad.adapter.ams.AMSSplashAdapter
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.player.nativeanim.TMEVideoScaleInfo
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.TimerListener
import com.norratra.ad.operationsplash.OperationSplashRecord
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.report2.AdEventReporter
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.splash5.SplashOperationConfig
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.util.AccessibilityInjector
import com.norratra.ad.util.DeviceUtils2
import org.json.JSONException
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

open class OperBaseSplashAdapter(
    context: Context,
    entry: AdNetworkEntry,
    params: Params,
) : SplashAdapter(context, entry, params) {

    val operationSplashRecord = OperationSplashRecord(adnEntry.tmePosId)
    var operationSplashConfig: OperationSplashConfig? = null

    var recordTime: Long = 0
    /**
     * Written and read across threads, hence volatile. Only the AMS versus non-AMS test matters
     * here, so the NO_AD default is handled as if MAD were showing.
     */
    @Volatile
    var splashShowType: SplashShowType = SplashShowType.NO_AD
    var amsSplashAdapter: AMSSplashAdapter? = null
    var madSplashAdapter: MADBaseSplashAdapter? = null
    /**
     * Holds the delay after setFetchDelay has replaced 0 with 5000; it stays 0 until that call.
     */
    var mFetchDelay = 0
    @Volatile
    var mFetchType = 0

    /**
     * showAd sets this to true and nothing in this class clears it.
     */
    val isShown = AtomicBoolean(false)
    var timeout = AtomicBoolean(false)

    companion object {
        private const val TAG = "OperationSplashAdapter"

        // Stores "<version>|<featureType>" under the key featureSplashShowed. For example, version
        // 1.2.3 and type welcome give "1.2.3|welcome", which is the form isFeatureSplashShowed
        // splits on "|".
        @Keep
        fun recordFeatureSplashShowed(featureType: String) {
            val versionCode = DeviceUtils2.getAppVersion3Segment()
            SplashOperationConfig().apply {
                putString("featureSplashShowed", "$versionCode|$featureType")
            }
        }
    }

    override fun init() {
    }

    /**
     * Tags go to both adapters, whichever of them is set, whatever the show type.
     */
    override fun setTags(tags: Map<String, String>) {
        amsSplashAdapter?.setTags(tags)
        madSplashAdapter?.setTags(tags)
    }

    /**
     * elapsedRealtime is monotonic, so the stamp is not moved by changes to the wall clock. No ad
     * request is started from this method.
     */
    override fun fetchAdOnly() {
        fetchAdTimestampStart = SystemClock.elapsedRealtime()

        featureSplashHandler()
    }

    /**
     * When the record matches, it sets has_feature_splash to 0 in params and reports a
     * "featureShown" select event with the uin and placement id. Otherwise it only logs the
     * current flag, which defaults to 0.
     */
    private fun featureSplashHandler() {
        if (isFeatureSplashShowed()) {
            CoreLog.info(TAG, "${DeviceUtils2.getVersionCode()} 已经展示过特性闪屏")
            params.map["has_feature_splash"] = 0
            AdEventReporter.reportSelect("featureShown", null, null, params.getString("uin", ""), null, null, adnEntry.placementId, null, null, null, null, null, null, null, null, 0)
        } else {
            CoreLog.debug(
                TAG,
                "特性闪屏还没有展示，需要展示特性闪屏:${params.getInt("has_feature_splash", 0)}"
            )
        }
    }

    // the stored record has the form "<app version>|<feature type>"
    private fun isFeatureSplashShowed(featureType: String = "welcome"): Boolean {
        // A missing record reads as "", which splits to one empty element and so fails the size
        // check below.
        val splashResult = SplashOperationConfig().getString("featureSplashShowed", "")
        val featureSplashParams = splashResult.split("|")
        CoreLog.info(TAG, "featureSplashParams:$featureSplashParams")
        // Matches only when there are exactly two parts and both equal the current three-segment
        // version and the given type. "1.2.3|welcome" is true on 1.2.3 but false after an upgrade
        // to 1.2.4, so the feature splash is due again. A type that itself contains "|" splits
        // into three parts and never matches.
        return when {
            featureSplashParams.isEmpty() -> false
            featureSplashParams.size != 2 -> false
            featureSplashParams[0] != DeviceUtils2.getAppVersion3Segment() -> false
            featureSplashParams[1] != featureType -> false
            else -> true
        }
    }

    /**
     * Goes to both adapters, whichever splash was actually shown.
     */
    override fun reportNoUseSplashReason(reason: Int) {
        madSplashAdapter?.reportNoUseSplashReason(reason)
        amsSplashAdapter?.reportNoUseSplashReason(reason)
    }

    /**
     * A non-numeric id is logged and gives 0. For example "abc" returns 0, so callers can't tell
     * it apart from a real id of 0. getAmsPosId does the same with placementId.
     */
    fun getTmePosId(): Long {
        return try {
            adnEntry.tmePosId.toLong()
        } catch (e: NumberFormatException) {
            CoreLog.debug(TAG, "reportFetchAdReceive error:${e.message}")
            0
        }
    }

    fun getAmsPosId(): Long {
        return try {
            adnEntry.placementId.toLong()
        } catch (e: NumberFormatException) {
            CoreLog.debug(TAG, "reportFetchAdReceive error:${e.message}")
            0
        }
    }

    /**
     * Only the MAD adapter receives exposure reports.
     */
    fun reportExpose(isStrict: Boolean) {
        madSplashAdapter?.reportExpose(isStrict)
    }

    fun reportAction(
        action: String,
        subAction: String? = null,
        timeCost: Long? = null,
        posId: String? = "",
        code: String? = null,
        ext: String? = null,
        hotLaunch: Boolean? = null,
        times: Long? = null,
        actionEntity: Int? = null,
        exposeType: Int? = null,
        extraMsg: String? = null
    ) {
        // This is the first of four routes. With an actionEntity and no AMS splash, only action,
        // actionEntity, exposeType and extraMsg go to the MAD adapter, and the method returns here
        // even when that adapter is null. exposeType and extraMsg are used on no other route.
        if (actionEntity != null && splashShowType != SplashShowType.AMS) {
            return madSplashAdapter?.report(
                action,
                actionEntity,
                exposeType,
                extraMsg
            ) ?: Unit
        }

        // This is the second route: the MAD splash has ad info, which is passed to the Atta
        // reporter along with the caller's fields.
        if (splashShowType != SplashShowType.AMS && madSplashAdapter?.getShowAdInfo() != null) {
            AttaReportManager.reportAction(
                action,
                subAction,
                madSplashAdapter?.getShowAdInfo(),
                posId,
                timeCost,
                code,
                ext,
                hotLaunch = hotLaunch,
                times = times
            )
        } else if (splashShowType == SplashShowType.AMS && amsSplashAdapter?.splashOrder != null) {
            // This is the third route, for an AMS splash that has an order. The report is built
            // lazily, with ad source "32", the order's cl as adId and its traceId as reqSeq.
            AttaReportManager.reportLazy {
                // The order is read again inside the lambda, so the fields come from the adapter
                // at the time the report is built, and they are null if the order is gone by then.
                val splashOrder = amsSplashAdapter?.splashOrder
                AttaReport(action).apply {
                    this.subAction = subAction
                    this.timeCost = timeCost
                    this.ext = ext
                    this.code = code
                    this.hotLaunch = hotLaunch
                    this.posId = posId
                    this.memberLevel = TmeAdSdk.memberLevel.toLong()
                    this.adSource = "32"
                    this.adId = splashOrder?.cl
                    this.reqSeq = splashOrder?.traceId
                    this.times = times
                    this.uin = TmeAdSdk.userId
                }
            }
        } else {
            // This is the fallback when neither adapter has ad info for the current show type, for
            // example NO_AD with no MAD info.
            MADOuterReporter.reportAction(
                action,
                subAction,
                timeCost,
                posId,
                code,
                ext,
                hotLaunch,
                times
            )
        }
    }

    /**
     * Only marks the splash as shown; no view is attached to the container here.
     */
    override fun showAd(container: ViewGroup, extraParams: HashMap<String, Any>?) {
        isShown.set(true)
    }

    override fun setFetchDelay(fetchDelay: Int) {
        // A delay of 0 means the 5000 default; any other value, negative ones included, passes
        // through unchanged. Both adapters get the same value, since mFetchDelay equals the local
        // value.
        @Suppress("NAME_SHADOWING")
        val fetchDelay =
            if (fetchDelay == 0) 5000 else fetchDelay

        this.mFetchDelay = fetchDelay
        amsSplashAdapter?.setFetchDelay(fetchDelay)
        madSplashAdapter?.setFetchDelay(mFetchDelay)
    }

    override fun setVideoView(timerListener: TimerListener?, autoPlay: Boolean) {
        amsSplashAdapter?.setVideoView(timerListener, autoPlay)
        madSplashAdapter?.setVideoView(timerListener, autoPlay)
    }

    override fun setSplashButtonGuideViewHeight(height: Int) {
        amsSplashAdapter?.setSplashButtonGuideViewHeight(height)
        madSplashAdapter?.setSplashButtonGuideViewHeight(height)
    }

    override fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {
        amsSplashAdapter?.setPlatFromMargin(topMargin, leftMargin)
        madSplashAdapter?.setPlatFromMargin(topMargin, leftMargin)
    }

    /**
     * The volume icons go only to the AMS adapter, while setVolumeIconMargin below goes to both.
     * The easter-egg variants split the same way.
     */
    override fun setVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
        amsSplashAdapter?.setVolumeIcon(volumeOnIcon, volumeOffIcon)
    }

    override fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {
        amsSplashAdapter?.setVolumeIconMargin(topMargin, leftMargin)
        madSplashAdapter?.setVolumeIconMargin(topMargin, leftMargin)
    }

    override fun setEasterEggVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
        amsSplashAdapter?.setEasterEggVolumeIcon(volumeOnIcon, volumeOffIcon)
    }

    override fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {
        amsSplashAdapter?.setVolumeIconEasterEggMargin(topMargin, leftMargin)
        madSplashAdapter?.setVolumeIconEasterEggMargin(topMargin, leftMargin)
    }

    override fun setCustomDecoderPlayer(customDecoderPlayer: ITangramDecoderPlayer) {
        amsSplashAdapter?.setCustomDecoderPlayer(customDecoderPlayer)
    }

    override fun setLimitAdView(limitView: View) {
        amsSplashAdapter?.setLimitAdView(limitView)
    }

    override fun setVipEarningLayoutParams(layoutParams: FrameLayout.LayoutParams) {
        amsSplashAdapter?.setVipEarningLayoutParams(layoutParams)
    }

    override fun setAdLogoLayoutParams(adLogoViewParams: FrameLayout.LayoutParams) {
        amsSplashAdapter?.setAdLogoLayoutParams(adLogoViewParams)
        madSplashAdapter?.setAdLogoLayoutParams(adLogoViewParams)
    }

    override fun setAdLogoView(adLogoView: View) {
        amsSplashAdapter?.setAdLogoView(adLogoView)
        madSplashAdapter?.setAdLogoView(adLogoView)
    }

    override fun setNeedSplashButtonGuideView(need: Boolean) {
        amsSplashAdapter?.setNeedSplashButtonGuideView(need)
        madSplashAdapter?.setNeedSplashButtonGuideView(need)
    }

    override fun setFloatView(floatView: View) {
        amsSplashAdapter?.setFloatView(floatView)
        madSplashAdapter?.setFloatView(floatView)
    }

    override fun setNeedUseCustomFloatViewPosition(need: Boolean) {
        amsSplashAdapter?.setNeedUseCustomFloatViewPosition(need)
        madSplashAdapter?.setNeedUseCustomFloatViewPosition(need)
    }

    override fun setSkipView(skipView: View) {
        amsSplashAdapter?.setSkipView(skipView)
        madSplashAdapter?.setSkipView(skipView)
        // The skip view also gets an accessibility hook: when the injector fires the callback, a
        // "banAutoClick" report goes out with the position id and ext "skipView". The callback is
        // handed over inside a SoftReference, which the garbage collector may clear under memory
        // pressure if nothing else holds the object strongly.
        AccessibilityInjector.injectAccessibility(skipView, SoftReference(object :
            AccessibilityInjector.PerformActionCallback {
            override fun onAction() {
                AttaReportManager.report(
                    AttaReport("banAutoClick").apply {
                        posId = entry.tmePosId
                        ext = "skipView"
                    }
                )
            }
        }))
    }

    override fun setPureSkipView(pureSkipView: View) {
        amsSplashAdapter?.setPureSkipView(pureSkipView)
        madSplashAdapter?.setPureSkipView(pureSkipView)
        // This is the same hook as for the skip view, tagged with ext "pureSkipView".
        AccessibilityInjector.injectAccessibility(pureSkipView, SoftReference(object :
            AccessibilityInjector.PerformActionCallback {
            override fun onAction() {
                AttaReportManager.report(
                    AttaReport("banAutoClick").apply {
                        posId = entry.tmePosId
                        ext = "pureSkipView"
                    }
                )
            }
        }))
    }

    override fun setOneShotFocusViewRect(rect: Rect) {
        amsSplashAdapter?.setOneShotFocusViewRect(rect)
        madSplashAdapter?.setOneShotFocusViewRect(rect)
    }

    fun setLandingPageRewardView(view: View) {
        amsSplashAdapter?.setLandingPageRewardView(view)
    }

    fun setBrokenWindowCloseView(view: View) {
        amsSplashAdapter?.setBrokenWindowCloseView(view)
    }

    fun setShowActionCause(actionCause: String) {
        madSplashAdapter?.setShowActionCause(actionCause)
    }

    fun setClickContext(weakReference: WeakReference<Context>) {
        amsSplashAdapter?.setClickContext(weakReference)
    }

    @Throws(JSONException::class)
    fun setAppLogoYOffset(offsetY: Int) {
        madSplashAdapter?.setAppLogoYOffset(offsetY)
    }

    fun setBottomSafeAreaHeight(height: Int) {
        amsSplashAdapter?.setBottomSafeAreaHeight(height)
    }

    @Throws(JSONException::class)
    fun getCustomParam(): String? {
        return madSplashAdapter?.getCustomParam()
    }

    override fun setPreloadView(view: View) {
        amsSplashAdapter?.setPreloadView(view)
        madSplashAdapter?.setPreloadView(view)
    }

    open fun showCustomSplash() {
        madSplashAdapter?.showCustomSplash()
    }

    fun reportSubAdEvent(action: String, extraMsg: String?) {
        madSplashAdapter?.reportSubAdEvent(action, extraMsg)
    }

    fun actionClick(clickPos: Int) {
        madSplashAdapter?.actionClick(clickPos)
    }

    fun actionClose() {
        madSplashAdapter?.actionClose()
    }

    /**
     * useSchemeHandlerProxy defaults to true, and all four arguments are forwarded unchanged to
     * the MAD adapter.
     */
    fun callAdClick(
        actionEntity: Int?,
        extraMsg: String?,
        customLandingPage: String? = null,
        useSchemeHandlerProxy: Boolean? = true
    ) {
        madSplashAdapter?.callAdClick(actionEntity, extraMsg, customLandingPage, useSchemeHandlerProxy)
    }

    /**
     * Oneshot cover data comes only from the AMS adapter, so it is null when that adapter is not
     * set.
     */
    fun getOneshotCoverImage(options: BitmapFactory.Options): Bitmap? {
        return amsSplashAdapter?.getOneshotCoverImage(options)
    }

    fun getOneshotCoverImagePath(): String? {
        return amsSplashAdapter?.getOneshotCoverImagePath()
    }

    fun getOneshotCoverImageUrl(): String? {
        return amsSplashAdapter?.getOneshotCoverImageUrl()
    }

    /**
     * The result is false when the AMS splash is showing or there is no MAD adapter; otherwise it
     * is the MAD adapter's answer.
     */
    fun isTailSplashReward(): Boolean {
        return if (splashShowType != SplashShowType.AMS) {
            madSplashAdapter?.let { it.isTailSplashReward() } ?: false
        } else false
    }

    /**
     * The type is nullable but the result never is: the MAD adapter's nullable answer becomes true
     * only when it is exactly true.
     */
    fun isSplashBanner(): Boolean? {
        return if (splashShowType != SplashShowType.AMS) {
            madSplashAdapter?.let { it.isSplashBanner() == true } ?: false
        } else false
    }

    /**
     * This asks the AMS adapter whatever the show type.
     */
    fun isJoinAd(): Boolean {
        return amsSplashAdapter?.isJoinAd() ?: false
    }

    /**
     * The result is true only when the MAD ad info's ui.videoMute is exactly 1. A missing adapter,
     * info, ui or value, or any other number, gives false. The inner return leaves the function
     * directly.
     */
    fun getInitVideoMute(): Boolean {
        return madSplashAdapter?.getShowAdInfo()?.ui?.videoMute?.let {
            return it == 1
        } ?: false
    }

    /**
     * The result is null when there is no MAD adapter.
     */
    fun convertVideoToScreenPosition(videoX: Float, videoY: Float): TMEVideoScaleInfo? {
        return madSplashAdapter?.let {
            it.convertVideoToScreenPosition(videoX, videoY)
        }
    }

    // ams独有方法代理
    fun exposureJoinAd(view: View, gap: Long) {
        amsSplashAdapter?.exposureJoinAd(view, gap)
    }

    fun reportJoinAdCost(code: Int) {
        amsSplashAdapter?.reportJoinAdCost(code)
    }

    fun reportLinkEvent(reportParam: TGSplashAD.ReportParams) {
        amsSplashAdapter?.reportLinkEvent(reportParam)
    }

    fun doRecycleSplashCustomView() {
        amsSplashAdapter?.doRecycleSplashCustomView()
    }
}
