/*
 * Runs a reward ad page whose UI is drawn by a vector-layout renderer, acting as the lifecycle and
 * event proxy for a host FragmentActivity. onBeforeCreate loads the shared wrapper from
 * RewardVideoHolder: the ad list, the extension JSON, the listener and the render manager.
 * onAfterCreate then inflates the layout, and showVLView fills the JSON and starts rendering. The
 * renderer reports back through onEvent with string event names, which are routed to reporting,
 * click, exposure and reward handling. adsRecord, adsExposedRecord and lastExposedRecord record
 * each batch added by load-more, so a strict exposure past the end of one batch triggers
 * onRspReceived once for the next.
 */
package com.norratra.ad.tmead.reward.proxy

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.norratra.adsdk.R
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.concurrent.postToView
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastHandler
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.ReportAction2
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.adapter.common.stat.VideoSeeInfo
import com.norratra.ad.reward.RewardAdCallback
import com.norratra.ad.reward.RewardVideoHolder
import com.norratra.ad.runtime.DowngradeListener
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.util.ScreenUtils2
import com.norratra.ad.vectorlayout.VLRenderMgr
import com.norratra.ad.vectorlayout.VLUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * The host activity forwards its lifecycle and callbacks here. Overrides with empty bodies leave
 * those calls with no effect, and onKeyDown returns null.
 */
class TMEVLRewardActivityProxy(val activity: FragmentActivity) : ActivityProxyExt,
    DowngradeListener {

    var browseTime = DEFAULT_REWARD_TIME
    /**
     * Stays empty until showVLView reads the "key_trace_id" extra, and becomes an empty string if
     * that extra is absent.
     */
    var traceId = ""

    /**
     * Comes from the wrapper and is changed in place by updateVLData, so any other holder of the
     * same object sees the rewritten "rpt_msg_ad_info" array.
     */
    var posAdInfoJson: JSONObject? = null
    var adInfoList: ArrayList<AdInfo>? = null
    private var vlRenderMgr: VLRenderMgr? = null
    var container: ViewGroup? = null
    var rewardEventListener: RewardAdCallback? = null
    /**
     * Written by the "loadMoreData" event and read by notifyDataSetChanged; the two may run on
     * different threads.
     */
    @Volatile
    var index = 0
    /**
     * Holds the size of each ad batch in order: the first entry is the initial list, and each
     * later entry is a load-more page.
     */
    private val adsRecord: ArrayList<Int> = ArrayList()
    /**
     * Runs parallel to adsRecord. The first batch is added as true, and later batches are added as
     * false and never changed here.
     */
    private val adsExposedRecord: ArrayList<Boolean> = ArrayList()
    /**
     * Index of the last batch whose start has been reached by a strict exposure. It starts at
     * batch 0.
     */
    private var lastExposedRecord = 0
    /**
     * Index of the last clicked ad. It is passed to the landing-page callback, and -1 means no
     * click yet.
     */
    private var clickIndex = -1

    override fun finish() {

    }

    override fun onBackPressed() {
    }

    override fun setTheme(themeResId: Int) {

    }

    /**
     * Must run before onAfterCreate, because showVLView needs the render manager and ad list that
     * are loaded here. A missing "key_listener" extra leaves all of them null.
     */
    override fun onBeforeCreate() {
        try {
            CoreLog.i(TAG, "onCreate")
            activity.intent?.getStringExtra("key_listener")?.let {
                val wrapper = RewardVideoHolder.getRewardVideoWrapper(it)
                posAdInfoJson = wrapper?.extJson
                rewardEventListener = wrapper?.rewardListener
                adInfoList = wrapper?.adInfoList
                vlRenderMgr = wrapper?.playerController
            }

            // Forces portrait orientation on every API level except 26, where orientation is left
            // unspecified.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                CoreLog.i(TAG, "requestedOrientation SCREEN_ORIENTATION_UNSPECIFIED")
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        } catch (e: Throwable) {
            CoreLog.e(TAG, "onCreate error", e)
            // Errors are only logged in release builds. In debug mode they are rethrown so they
            // stop the app.
            if (AppUtils2.isDebugMode()) {
                throw e
            }
        }
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean? {
        return null

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

    }

    /**
     * Reports the end card as shown each time the activity window is attached.
     */
    override fun onAttachedToWindow() {
        rewardEventListener?.onEndCardShown()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
    }

    override fun setVideoVolumeOn(volumeOn: Boolean) {
    }

    override fun setRewardFreeTime(time: Int) {

    }

    override fun setCustomFloatPlayerView(
        view: View,
        layoutParams: ViewGroup.LayoutParams
    ) {

    }

    /**
     * Sets the layout and status-bar style before showVLView, because showVLView looks up the root
     * container inside this layout.
     */
    override fun onAfterCreate() {
        try {
            activity.setContentView(R.layout.tme_ad_activity_vl_reward)
            ScreenUtils2.setStatusBarTransparent(activity)
            ScreenUtils2.setLightStatusBarFlag(activity.window)
            showVLView()
        } catch (e: Throwable) {
            CoreLog.e(TAG, "onCreate error", e)
            if (AppUtils2.isDebugMode()) {
                throw e
            }
        }
    }

    override fun notifyLoadMoreFailed(errorCode: Int, errorMsg: String) {

    }

    /**
     * Ignores adList and rebuilds the data from index. After "loadMoreData", this sends only the
     * newly added ads.
     */
    override fun notifyDataSetChanged(adList: List<AdInfo>?) {
        CoreLog.d(TAG, "notifyDataSetChanged")
        updateVLData(index)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onResume() {
    }

    override fun onStop() {

    }

    override fun onPause() {

    }

    /**
     * Tells the listener the ad closed, then marks the render manager as not ready and releases
     * its view. Dropping the reference stops later render, reset or pause calls from reaching the
     * released view.
     */
    override fun onDestroy() {
        rewardEventListener?.onAdClosed()
        vlRenderMgr?.ready = false
        vlRenderMgr?.renderView?.release()
        vlRenderMgr?.renderView = null
    }

    override fun onDowngrade(needDowngrade: Boolean, errorCode: Int) {

    }

    /**
     * Dispatches renderer events by name and ignores unknown names. Any exception is logged and
     * not rethrown, so one bad event cannot crash the page.
     */
    fun onEvent(event: String, params: JSONObject) {
        CoreLog.d(TAG, "onEvent, $event")
        try {
            when (event) {
                "loadMoreData" -> {
                    // Remembers the current list size as the start of the next batch. For example,
                    // with 5 ads the index becomes 5, and the next notifyDataSetChanged sends ads
                    // from position 5 onward.
                    index = adInfoList?.count() ?: 0
                    rewardEventListener?.onRewardCountChanged(null)
                }
                "videoSeeTime" -> {
                    // Events without a valid "index" are dropped. Params that fail to parse as
                    // VideoSeeInfo are not reported.
                    val adInfo: AdInfo = getAdInfo(params) ?: return
                    JsonUtils.fromJson(
                        params.toString(),
                        VideoSeeInfo::class.java
                    )?.let {
                        MADReportManager.reportVideoSee(
                            ad = adInfo,
                            time = "video_see_time",
                            videoSee = it
                        )
                    }
                }
                "skip" -> {
                    val adInfo: AdInfo = getAdInfo(params) ?: return
                    // The negative-feedback report is posted to the container's view queue. If
                    // container is null, nothing is posted.
                    container?.postToView {
                        MADReportManager.reportNegFeedbackWithDefaults(adInfo, ReportAction2("nfb_close"))
                    }
                }
                "closePage" -> {
                    activity.finish()
                }
                "click" -> {
                    handleClickEvent(params)
                }
                "report" -> {
                    val adInfo: AdInfo = getAdInfo(params) ?: return
                    val action = params.optString("action")
                    val actionEntity = params.optInt("action_entity")
                    val actionCause = params.optString("action_cause")
                    val extraMessage = params.optString("extra_msg")
                    val type = params.optInt("expose_type")
                    val exposeType = ExposeMode.fromValue(type)
                    // An unknown expose_type gives a null range instead of a failed report.
                    MADReportManager.reportWithOptions(adInfo, action, exposeRangeInfo = exposeType?.let {
                        TypeRange(it, 0, 0)
                    }, adActionCause = actionCause, clickPos = actionEntity)
                }
                "actionReport" -> {
                    val action = params.optString("action")
                    val type = params.optInt("expose_type")
                    val actionEntity = params.optInt("action_entity")
                    val actionCause = params.optString("action_cause")
                    val extraMsg = params.optJSONObject("extra_msg")
                    // A missing placement_id becomes 0 through optInt and is then widened to a
                    // Long.
                    val trackFromPlacementId = params.optInt("placement_id")
                    val sceneId = params.optString("scene_id")

                    MADReportManager.reportSimpleWithDefaults(
                        reportAction = action,
                        placementId = trackFromPlacementId.toLong(),
                        actionCause = actionCause,
                        actionEntity = actionEntity,
                        exposeType = type,
                        sceneId = sceneId,
                        extra = extraMsg?.toString()
                    )
                }
                "expose" -> {
                    handleExposeEvent(params)
                }
                "rewardEffectived" -> {
                    browseFinish()
                }
            }
        } catch (e: Throwable) {
            CoreLog.e(TAG, "onEvent", e)
        }
    }

    /**
     * Runs when the landing page returns a status. It builds a record from the elapsed time, page
     * type and clickIndex, re-renders the view and logs the record.
     */
    private val adJumpActionCallBack = object : RewardToastHandler() {
        override fun handleRewardEvent(status: Int, validTime: String?, endCard: Boolean?, toast: String?, timeLeft: Int?) {
            try {
                super.handleRewardEvent(status, validTime, endCard, toast, timeLeft)
                val statusTime = LandingPageRecordUtil.getElapsedTime(status)
                val type = LandingPageRecordUtil.getLandingPageType()

                // 组装跳转落地页数据
                val landingPageData = JSONObject().apply {
                    put("type", type)
                    put("status", status)
                    put("duration", statusTime)
                    put("index", clickIndex)
                }
                vlRenderMgr?.renderView?.render()

                CoreLog.d(TAG, "callAdJumpAction, $landingPageData")
            } catch (e: Throwable) {
                CoreLog.e(TAG, "send vl error", e)
            }
        }
    }

    private fun browseFinish() {
        CoreLog.d(TAG, "browseFinish")
        if (rewardEventListener != null) {
            rewardEventListener?.onRewardGranted()
        }
    }

    /**
     * Takes "index" from params, defaulting to 0, and returns the ad at that position in the full
     * list. For example, with 3 ads, index 3 or -1 returns null and is logged, while index 2
     * returns the third ad.
     */
    private fun getAdInfo(params: JSONObject): AdInfo? {
        val index = params.optInt("index", 0)
        val count = adInfoList?.size ?: 0
        val adInfo = if (index < count && index >= 0) {
            adInfoList?.get(index)
        } else {
            CoreLog.e(TAG, "getAdInfo, index invalid, return")
            return null
        }
        if (adInfo == null) {
            CoreLog.e(TAG, "getAdInfo, adInfo is null, index = $index")
            return null
        }
        return adInfo
    }

    private fun handleClickEvent(params: JSONObject) {
        try {
            val adInfo: AdInfo = getAdInfo(params) ?: return
            // Set only after the ad lookup succeeds, but before the click-area check, so a click
            // that is ignored still updates clickIndex.
            clickIndex = params.optInt("index", 0)
            val clickPos = params.optInt("click_pos")
            val clickType = params.optInt("click_type")
            val actionEntity = params.optInt("action_entity")
            val actionCause = params.optString("action_cause")
            val extraMessage = params.optString("extra_msg")
            val actionViewTag = params.optInt("view_tag")
            var hasClickArea = false
            val viewType = params.optString("view_type")
            // Midcard views use midcardClickArea and all other views use clickArea. A view_tag of
            // 1000 counts as clickable regardless. For example, with clickArea 0 and view_tag 0,
            // the click is dropped.
            if (viewType == "midcard") {
                if ((adInfo.ui?.midcardClickArea ?: 0) != 0 || actionViewTag == 1000) {
                    hasClickArea = true
                }
            } else {
                if ((adInfo.ui?.clickArea ?: 0) != 0 || actionViewTag == 1000) {
                    hasClickArea = true
                }
            }
            if (!hasClickArea) {
                return
            }
            // Posted to the container view, so recording starts first, then the click is handled,
            // then CLICK is reported. If the container has no context, only the recording starts.
            container?.postToView {
                LandingPageRecordUtil.startJumpLandingPage(
                    adInfo.reqSeq,
                    adJumpActionCallBack,
                    adInfo.ui?.needShowRewardFinishAlert == 1,
                    adInfo.ui?.rewardFinishAlertText,
                    adInfo.getCustomParamInt("vip_earning_image_txt_see_time"),
                    adInfo.getCustomParamInt("need_show_page_timer_widget") == 1
                )
                container?.context?.let { context ->
                    AdClickHandler.handleClick(
                        context = context,
                        adInfo = adInfo,
                        clickPos = clickPos,
                        clickType = clickType,
                        clickArea = actionEntity,
                        clickSource = actionCause,
                        clickExtra = extraMessage
                    )

                    rewardEventListener?.onRewardExtras(AdEvent.CLICK, null)
                }
            }
        } catch (e: Throwable) {
            CoreLog.e(TAG, "click error", e)
        }
    }

    /**
     * Reports every exposure that has a known type, then applies batch tracking only to strict
     * exposures.
     */
    private fun handleExposeEvent(params: JSONObject) {
        val adInfo: AdInfo = getAdInfo(params) ?: return
        val actionEntity = params.optInt("action_entity")
        val actionCause = params.optString("action_cause")
        val type = params.optInt("expose_type")
        val extraMessage = params.optString("extra_msg")
        val exposeType = ExposeMode.fromValue(type)
        if (exposeType == null) {
            CoreLog.e(TAG, "onEvent type error")
            return
        }
        val typeRange = TypeRange(exposeType, 0, 0)
        MADReportManager.reportExposeWithDefaults(
            ad = adInfo,
            exposeRangeInfo = typeRange,
            actionPos = actionEntity
        )
        // For strict exposures, the end of the current batch is the sum of adsRecord from 0
        // through lastExposedRecord. For example, with adsRecord [5,3] and lastExposedRecord 0,
        // the end is 5. Exposing index 5 finds batch 1 flagged false, calls onRspReceived and
        // advances to 1. After that the end is 8, and there is no batch 2, so nothing happens.
        // This runs on the UI thread so it never overlaps with the batch appends in updateVLData.
        activity.runOnUiThread {
            val adIndex = params.optInt("index", 0)
            // Strict monitoring of exposure callbacks
            if (exposeType == ExposeMode.STRICT) {
                var endIndex = 0
                val adIndexGroupNum = adsRecord.size
                if (lastExposedRecord in 0 until adIndexGroupNum) {
                    for (i in 0..lastExposedRecord) {
                        endIndex += adsRecord[i]
                    }
                }
                if (adIndex >= endIndex) {
                    val adExposedStateCount = adsExposedRecord.count()
                    if ((lastExposedRecord + 1) in 0 until adExposedStateCount && !adsExposedRecord[lastExposedRecord + 1]) {
                        CoreLog.d(TAG, "remove cache ad index = $adIndex, lastExposedRecord = $lastExposedRecord")
                        rewardEventListener?.onRspReceived(null)
                        lastExposedRecord += 1
                    }
                }
            }
        }
    }

    /**
     * Loads the trace id, finds the root container, fills the ad JSON and then starts rendering
     * with this proxy as the event target.
     */
    private fun showVLView() {
        traceId = activity.intent.getStringExtra("key_trace_id") ?: ""
        CoreLog.d(TAG, "showVLView, traceId = $traceId")
        container = activity.findViewById(R.id.tme_ad_vl_reward_root)

        // render layout
        updateVLData(0)
        // Requires the layout to contain tme_ad_vl_reward_root. If it does not, this throws, and
        // onAfterCreate catches the error.
        vlRenderMgr?.render(container!!, null, this)
        rewardEventListener?.showInProxy(this, null)

        // Records the initial list as batch 0, already marked exposed. An empty list records
        // nothing.
        val count = adInfoList?.size ?: 0
        if (count > 0) {
            adsRecord.add(count)
            adsExposedRecord.add(true)
        }
    }

    /**
     * Rewrites "rpt_msg_ad_info" with the ads from index to the end. If posAdInfoJson is null,
     * nothing changes. When called on the UI thread, runOnUiThread runs the block at once, so
     * showVLView's render sees the filled JSON.
     */
    private fun updateVLData(index: Int) {
        activity.runOnUiThread {
            val size = adInfoList?.size ?: 0
            CoreLog.d(TAG, "updateVLData, index = $index, size = $size")
            try {
                posAdInfoJson?.apply {
                    val adList = JSONArray()
                    // Null entries are skipped, so the array can be shorter than size minus index.
                    for (i in index until size) {
                        adInfoList?.get(i)?.let {
                            adList.put(VLUtil.convertAdToVLData(it))
                        }
                    }
                    put("rpt_msg_ad_info", adList)

                    // A positive index means load-more. The view is reset and the new batch is
                    // recorded as unexposed: for example, with index 5 and size 8, batch size 3 is
                    // appended. Index 0 only pauses the view.
                    if (index > 0) {
                        vlRenderMgr?.renderView?.reset()
                        adsRecord.add(size - index)
                        adsExposedRecord.add(false)
                    } else {
                        vlRenderMgr?.renderView?.pause()
                    }
                }
            } catch (e: Throwable) {
                CoreLog.e(TAG, "updateVLData", e)
            }
        }
    }

    companion object {
        const val TAG = "TMEVLRewardActivityProxy"
        /**
         * Default value for browseTime.
         */
        private const val DEFAULT_REWARD_TIME = 60000
    }
}
