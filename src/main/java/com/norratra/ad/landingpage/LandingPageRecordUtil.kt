/*
 * Tracks one ad landing-page jump, from the moment it starts until its end is reported, and tells
 * a RewardToastHandler about each stage through handleRewardEvent. startJumpLandingPage resets the
 * shared state, registers the lifecycle listener and, 100 ms later, reports the page as opened
 * unless JumpClickCallback has already settled the jump. After that, the end of the visit is
 * reported by whichever path first moves currentStatus from 1 to 2: an expTime landing-page
 * callback, the tracked activity pausing or being destroyed, or the app returning to the
 * foreground after an external jump. Every end report is followed by release, which unregisters
 * the listener and sets the status back to 0.
 */
package com.norratra.ad.landingpage

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.qq.e.tg.tangram.action.TangramClickResult
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.cache4.IntegerLogUtils
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.ForegroundListener
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

object LandingPageRecordUtil {

    private const val TAG = "LandingPageRecordUtil"

    /**
     * The accessors are renamed on the JVM because the default getter and setter would have the
     * same signatures as getLandingPageType() and setLandingPageType(Int) declared below, and that
     * function returns a derived target type, not this raw value.
     */
    @get:JvmName("getTmeLandingPageType")
    @set:JvmName("setTmeLandingPageType")
    var landingPageType = 0 // TME落页类型
    /**
     * Set from finishActionNodeValue in JumpClickCallback, and reset to 0 when the open
     * notification fires in notifyOpenLandingPage.
     */
    var amsLandingPageType = 0 // AMS回传的落页类型

    /**
     * The handler that receives every reward event for the current jump; release sets it to null,
     * so any event that arrives later is silently dropped.
     */
    internal var jumpCallback: RewardToastHandler? = null

    /**
     * Wall-clock start of the current jump, in milliseconds; elapsed times are measured from it.
     */
    var startTime: Long = 0
    /**
     * Holds the landing page's expTime, or the elapsed time computed in scheduleReport; while it
     * is 0 or less, no stay time has been recorded yet.
     */
    @Volatile
    private var expireTime: Long = 0

    /**
     * Set only by an enableCountdown landing-page callback; when it is true, scheduleReport waits
     * longer for expTime to arrive.
     */
    private var countdownEnabled = false

    /**
     * Turned on by onActivityResumed and off by onActivityPaused; onAppForeground reads it to
     * decide whether to defer the end report.
     */
    private val applicationVisible: AtomicBoolean = AtomicBoolean(false)
    // 跳转状态：0 初始，1 已打开落页，2 已上报结束
    private val currentStatus: AtomicInteger = AtomicInteger(0)
    /**
     * Makes sure the open event fires at most once per jump; notifyOpenLandingPage,
     * JumpClickCallback.onSuccess and JumpClickCallback.onFail all race to set it.
     */
    @Volatile
    private var jumpFinished: AtomicBoolean = AtomicBoolean(false)

    /**
     * A single listener instance is reused across jumps, so its fields are overwritten on each
     * start and cleared on release.
     */
    private val lifecycleListener = LandingPageLifecycleListener()


    /**
     * 获取落页的目标类型：0、1 或 2
     */
    fun getLandingPageType(): Int {
        val type = landingPageType
        val amsType = amsLandingPageType
        CoreLog.d(TAG, "TME LandingPage type = $type, amsLandingPageType = $amsType")
        var result = 0
        // For example, a TME type of 3 gives 1, type 5 gives 2, type 2 with an AMS type of 11
        // gives 1, type 2 with AMS type 14 gives 2, and type 2 with AMS type 3, or TME type 8,
        // stays at 0.
        when (type) {
            1, 3, 7, 9 -> result = 1
            2 -> {  // 类型2时按AMS落页类型判断
                when (amsType) {
                    8, 9, 10, 11, 12 -> {
                        result = 1
                    }
                    5, 6, 7, 14 -> {
                        result = 2
                    }
                }
            }
            4, 5, 6 -> {
                result = 2
            }
        }
        return result
    }

    fun setLandingPageType(type:Int){
        landingPageType= type
    }

    /**
     * 重置状态并注销生命周期监听
     */
    fun release() {
        CoreLog.i(TAG, "LandingPageRecordUtil release")
        // The listener is registered both for activity callbacks and as a foreground listener, so
        // both registrations must be removed.
        ActivityStateTracker.removeCallbacks(lifecycleListener)
        ActivityStateTracker.removeListener(lifecycleListener)
        lifecycleListener.activityRef?.clear()
        lifecycleListener.activityRef = null
        lifecycleListener.adSeq = null
        lifecycleListener.needShowPageTimer = null
        lifecycleListener.needRewardAlert = null
        lifecycleListener.alertText = null
        lifecycleListener.seeTime = null
        // release does not reset startTime, expireTime, countdownEnabled or jumpFinished;
        // startJumpLandingPage resets those at the beginning of the next jump.
        lifecycleListener.externalAppCallbackBackup = false
        lifecycleListener.timerWidgetShown = false
        jumpCallback = null
        // Returning to 0 means no CAS from 1 to 2 can succeed any more, so every pending delayed
        // end report becomes a no-op.
        currentStatus.set(0)
    }

    /**
     * Begins tracking a new jump and must be called before the landing page opens, so that the
     * first activity resumed afterwards is the one captured as the landing page.
     */
    fun startJumpLandingPage(
        adSeq: String?,
        adJumpActionCallBack: RewardToastHandler,
        needRewardAlert: Boolean?,
        alertText: String?,
        seeTime: Int?,
        needShowPageTimer: Boolean?
    ) {
        CoreLog.i(TAG, "startJumpLandingPage call")
        this.jumpCallback = adJumpActionCallBack

        // Cleared so that either the delayed notifyOpenLandingPage or JumpClickCallback.onSuccess
        // can claim the open event for this jump.
        jumpFinished.set(false)

        currentStatus.set(0)

        adJumpActionCallBack.reset()

        // Dropping the previous activity lets onActivityResumed capture the next resumed activity
        // and show the timer widget for it.
        lifecycleListener.activityRef?.clear()
        lifecycleListener.activityRef = null
        lifecycleListener.adSeq = adSeq
        lifecycleListener.needShowPageTimer = needShowPageTimer
        lifecycleListener.needRewardAlert = needRewardAlert
        lifecycleListener.alertText = alertText
        lifecycleListener.seeTime = seeTime
        lifecycleListener.externalAppCallbackBackup = false
        lifecycleListener.timerWidgetShown = false

        startTime = System.currentTimeMillis()
        // Both are reset so that an expTime or countdown flag from an earlier jump cannot shorten
        // or lengthen this one.
        expireTime = 0
        countdownEnabled = false

        ActivityStateTracker.addCallbacks(lifecycleListener)
        ActivityStateTracker.addListener(lifecycleListener)

        // 延迟100毫秒通知打开落页
        ExecutorUtils.postDelayed2(
            Runnable {
                // If JumpClickCallback has already called onSuccess or onFail within these 100 ms,
                // jumpFinished is already true and this call does nothing.
                notifyOpenLandingPage(
                    adJumpActionCallBack,
                    adSeq,
                    needRewardAlert,
                    alertText,
                    seeTime
                )
            }, 100
        )
    }

    /**
     * Moves the status to 1 and sends event code 1, but only if nothing else has already finished
     * the jump.
     */
    private fun notifyOpenLandingPage(
        adJumpActionCallBack: RewardToastHandler,
        adSeq: String?,
        needRewardAlert: Boolean?,
        alertText: String?,
        seeTime: Int?
    ) {

        // 一旦已处理过跳转结果，则不再继续处理
        if (jumpFinished.compareAndSet(false, true)) {
            CoreLog.d(TAG, "onAdJumpActionCall real JUMP_LANDING_PAGE_STATUS_OPEN")
            currentStatus.set(1)

            // 跳转动作一旦确认触发，即清除上次缓存的落页类型
            amsLandingPageType = 0
            adJumpActionCallBack.handleRewardEvent(
                1,
                adSeq,
                needRewardAlert,
                alertText,
                seeTime
            )
        }
    }

    /**
     * Wraps handleLandingPageCallback so the Tangram SDK can pass landing-page JSON messages back
     * together with the ad they belong to.
     */
    fun createLandingPageCallback(adInfo: AdInfo): TangramAdActionParams.LandingPageCustomCallback {
        return TangramAdActionParams.LandingPageCustomCallback { jsonObject: JSONObject? ->
                    handleLandingPageCallback(adInfo, jsonObject)
                }
    }

    /**
     * Handles one JSON message per call and acts only on the first key that matches, in this
     * order: extraRewardPageClicked, extraRewardPageOrder, the launch-dialog and WX keys,
     * enableCountdown, then expTime; a message that carries both extraRewardPageClicked and
     * expTime only yields event code 3.
     */
    private fun handleLandingPageCallback(adInfo: AdInfo, jsonObject: JSONObject?) {
        try {
            if (AppUtils2.isDebuggable()) {
                CoreLog.i(TAG, "LandingPageCustomCallback onCall, json=$jsonObject")
            }
            if (jsonObject != null) {
                CoreLog.i(TAG, "landingPageCustomCallback")
                val hasExtraRewardClickKey =
                    jsonObject.optBoolean("extraRewardPageClicked", false)
                // Sends event code 3 and marks the ad; this does not change currentStatus, so the
                // visit is still waiting for its end report.
                if (hasExtraRewardClickKey) {
                    jumpCallback?.handleRewardEvent(
                        3,
                        adInfo.reqSeq, adInfo.ui?.needShowRewardFinishAlert == 1,
                        adInfo.ui?.rewardFinishAlertText,
                        adInfo.getCustomParamInt("vip_earning_image_txt_see_time")
                    )
                    adInfo.landingPageRewarded = true // 标记广告已Click
                    return
                }
                // 是否下单
                val hasOrderPageKey = jsonObject.optBoolean("extraRewardPageOrder", false)
                if (hasOrderPageKey) {
                    jumpCallback?.handleRewardEvent(
                        4,
                        adInfo.reqSeq, adInfo.ui?.needShowRewardFinishAlert == 1,
                        adInfo.ui?.rewardFinishAlertText,
                        adInfo.getCustomParamInt("vip_earning_image_txt_see_time")
                    )
                    adInfo.landingPageOrdered = true // 标记广告已下单
                    return
                }
                // Any one of these keys being present is enough; the whole JSON object is then
                // handed to applyParams and nothing else happens.
                val awardForClickEvent: Boolean =
                    jsonObject.has("launchAppDialogResult") ||
                        jsonObject.has("launchAppDialogOnShow") ||
                        jsonObject.has("landingPageLaunchAppDialogResult") ||
                        jsonObject.has("landingPageLaunchAppDialogOnShow") ||
                        jsonObject.has("jumpToWXCanvasResult")
                if (awardForClickEvent) {
                    jumpCallback?.applyParams(jsonObject)
                    return
                }
                // 是否开启计时器
                if (jsonObject.has("enableCountdown")) {
                    // Only records the flag; it takes effect later, when scheduleReport runs.
                    countdownEnabled = jsonObject.optBoolean("enableCountdown")
                    return
                }
                // 停留时间
                val key = "expTime"
                // expireTime is stored even when the status is not 1, so an expTime that arrives
                // after the end was already reported still updates the value getElapsedTime
                // returns.
                if (jsonObject.has(key)) {
                    expireTime = jsonObject.optLong(key)
                    jumpCallback?.applyParams(jsonObject)
                    val reqSeq = adInfo.reqSeq
                    val needRewardAlert = adInfo.ui?.needShowRewardFinishAlert == 1
                    val alertText = adInfo.ui?.rewardFinishAlertText
                    val seeTime = adInfo.getCustomParamInt("vip_earning_image_txt_see_time")
                    // Only an opened jump (status 1) is ended here; if another path has already
                    // moved the status to 2, the event is not sent a second time.
                    if (currentStatus.compareAndSet(1, 2)) {
                        jumpCallback?.handleRewardEvent(
                            2,
                            reqSeq, needRewardAlert,
                            alertText,
                            seeTime
                        )
                        release()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while reading the JSON or calling the handler is logged and swallowed,
            // so the SDK callback never throws.
            CoreLog.e(TAG, "getLandingPageCustomCallback error", e)
        }
    }

    // type 为1时不计时；为2时优先使用落页回传的expTime
    fun getElapsedTime(type: Int): Long {
        var elapsed = 0L
        // For example, with startTime 1000 and a current time of 6000: type 1 gives 0, type 2
        // gives expireTime if it is positive and 5000 otherwise, and any other type gives 5000.
        when (type) {
            1 -> elapsed = 0
            2 -> elapsed =
                if (expireTime > 0) {
                    expireTime
                } else {
                    System.currentTimeMillis() - startTime
                }
            else -> elapsed = System.currentTimeMillis() - startTime
        }
        return elapsed
    }


    /**
     * Watches both activity callbacks and app foreground changes, and holds the reward parameters
     * needed to send the end event from those callbacks.
     */
    class LandingPageLifecycleListener : Application.ActivityLifecycleCallbacks,
        ForegroundListener {

        var activityRef: SoftReference<Activity>? = null
        var adSeq: String? = null
        var needRewardAlert: Boolean? = null
        var alertText: String? = null
        var seeTime: Int? = null
        var needShowPageTimer: Boolean? = null
        /**
         * Ensures the countdown widget is shown at most once per jump, even if the activity is
         * resumed again.
         */
        var timerWidgetShown: Boolean = false

        /**
         * Set when an end report was postponed because the app was not visible; the next
         * onActivityResumed then retries it through scheduleReport.
         */
        @Volatile
        var externalAppCallbackBackup: Boolean = false

        override fun onActivityPaused(activity: Activity) {
            applicationVisible.compareAndSet(true, false)
            IntegerLogUtils.logD(
                StringBuilder("onActivityPaused, activity = ").append(activity.localClassName)
                    .append("， isFinishing:").append(activity.isFinishing)
                    .append(", landingPageListenerCallbackOpt:"),
                TmeConfigManager.landingPageListenerCallbackOpt,
                TAG
            )
            // Reporting on pause is switched on by configuration, and only when the tracked
            // activity is finishing; onActivityDestroyed covers the other case.
            val opt = TmeConfigManager.landingPageListenerCallbackOpt
            if (opt == 1) {
                if (activity == activityRef?.get()) {
                    if (activity.isFinishing) {
                        scheduleReport()
                    }
                }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            CoreLog.d(TAG, "onActivityStopped, activity = ${activity.localClassName}")
        }

        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?
        ) {
            CoreLog.d(TAG, "onActivityCreated, activity = ${activity.localClassName}")
        }

        override fun onActivityStarted(activity: Activity) {
            CoreLog.d(TAG, "onActivityStarted, activity = ${activity.localClassName}")
        }

        override fun onActivityResumed(activity: Activity) {
            IntegerLogUtils.logD(
                StringBuilder("onActivityResumed, activity = ").append(activity.localClassName)
                    .append(", externalAppCallbackBackup:").append(externalAppCallbackBackup)
                    .append(", needShowPageTimerWidget:").append(this.needShowPageTimer)
                    .append(", seeTime:"), seeTime,
                TAG
            )

            applicationVisible.compareAndSet(false, true)
            // Only the first activity resumed after startJumpLandingPage is tracked; later resumes
            // of other activities do not replace it while the soft reference still holds it.
            if (activityRef?.get() == null) {
                activityRef = SoftReference(activity)
                val needShowPageTimerWidget = this.needShowPageTimer == true
                // The widget is skipped when the target type is 2, because in that case the end is
                // driven by onAppForeground instead.
                if (needShowPageTimerWidget && !timerWidgetShown
                    && getLandingPageType() != 2
                ) {
                    RewardLandingToastManager.showCountDownView(adSeq, seeTime, activity)
                    timerWidgetShown = true
                }
            }
            // Retries the end report that onAppForeground deferred when the app had not yet become
            // visible.
            if (externalAppCallbackBackup) {
                scheduleReport()
            }
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
            CoreLog.d(TAG, "onActivitySaveInstanceState, activity = ${activity.localClassName}")
        }

        override fun onActivityDestroyed(activity: Activity) {
            IntegerLogUtils.logD(
                StringBuilder("onActivityDestroyed, activity = ").append(activity.localClassName)
                    .append(", landingPageListenerCallbackOpt:"),
                TmeConfigManager.landingPageListenerCallbackOpt,
                TAG
            )
            // Destroying the tracked landing-page activity ends the visit, whatever
            // landingPageListenerCallbackOpt is set to.
            if (activity == activityRef?.get()) {
                scheduleReport()
            }
        }

        /**
         * Posts a delayed end report that sends event code 2 and then release, guarded by the
         * status CAS so that several triggers (pause, destroy, resume) still produce one report.
         */
        fun scheduleReport() {
            // 开启计时且未收到expTime时，1.5秒后以已停留时长作为expireTime上报
            if (countdownEnabled && expireTime <= 0) {
                // The elapsed time is captured now rather than when the delayed task runs, so the
                // 1.5 s wait is not counted in it; leaving after 4000 ms records 4000, not 5500.
                val t = System.currentTimeMillis() - startTime
                ExecutorUtils.postDelayed2(
                    Runnable {
                        // If expTime arrived during the wait, handleLandingPageCallback has
                        // already stored it and probably reported the end, so the captured value
                        // must not overwrite it.
                        if (expireTime <= 0) {
                            expireTime = t
                            if (currentStatus.compareAndSet(1, 2)) {
                                jumpCallback?.handleRewardEvent(
                                    2,
                                    adSeq, needRewardAlert, alertText, seeTime
                                )
                                release()
                            }
                        }
                    }, 1500
                )
            } else {
                ExecutorUtils.postDelayed2(
                    Runnable {
                        // The short delay gives a pending expTime callback a chance to claim the
                        // status first.
                        if (currentStatus.compareAndSet(1, 2)) {
                            jumpCallback?.handleRewardEvent(
                                2,
                                adSeq, needRewardAlert, alertText, seeTime
                            )
                            release()
                        }
                    }, 100L
                )
            }
        }

        override fun onAppForeground() {
            // Foreground handling applies only when the target type is 2, which getLandingPageType
            // derives from the TME and AMS types.
            val isExternalAppLink = getLandingPageType() == 2
            CoreLog.i(
                TAG, "onForeGround " + "isExternalAppLink:$isExternalAppLink, "
                    + "mCurrentStatus:" + currentStatus
            )
            if (isExternalAppLink) {
                ExecutorUtils.postDelayed2(Runnable {
                    // The status is claimed first; in the deferred branch it is set back to 1 so
                    // that a later trigger can still succeed.
                    if (currentStatus.compareAndSet(1, 2)) {
                        val callbackOpt: String =
                            TmeConfigManager.landingPageCallbackOpt.toString()
                        CoreLog.i(
                            TAG, "landingPageCallbackOpt:$callbackOpt, " +
                                "applicationVisible:" + applicationVisible.get()
                        )
                        // With configuration 1, returning to the foreground before any activity
                        // has resumed does not count as the end yet.
                        if (TmeConfigManager.landingPageCallbackOpt == 1 && !applicationVisible.get()
                        ) {
                            // 应用不可见时回退为打开状态，等下次页面恢复时再上报
                            currentStatus.compareAndSet(2, 1)
                            externalAppCallbackBackup = true
                        } else {
                            jumpCallback?.handleRewardEvent(
                                2,
                                adSeq, needRewardAlert, alertText, seeTime
                            )
                            release()
                        }
                    }
                }, 100L)
            }
        }

        override fun onAppBackground() {
            // Going to the background cancels a pending deferred report, so only a foreground that
            // comes with a resumed activity can complete it.
            externalAppCallbackBackup = false
            CoreLog.i(TAG, "onBackGround")
        }
    }

    /**
     * Wraps the caller's Tangram click callback, forwards both results to it, and adds
     * landing-page tracking; the reward parameters are those for the open event.
     */
    class JumpClickCallback(
        val originCallback: TangramAdActionParams.ClickCallback?,
        val sessionId: String?,
        val needRewardAlert: Boolean?,
        val alertText: String?,
        val seeTime: Int?
    ) :
        TangramAdActionParams.ClickCallback {

        override fun onFail(result: TangramClickResult?) {
            CoreLog.e(
                TAG,
                "jump to ams ad fail, ams landingPage type is ${result?.finishActionNodeValue}"
            )
            originCallback?.onFail(result)
            // The AMS type is recorded before release, so it is still available to
            // getLandingPageType after a failed jump.
            amsLandingPageType = result?.finishActionNodeValue ?: 0
            // Setting the flag stops the pending delayed notifyOpenLandingPage, and release then
            // resets the status to 0, so no open or end event follows a failure.
            jumpFinished.set(true)
            release()
        }

        override fun onSuccess(result: TangramClickResult?) {
            CoreLog.i(
                TAG,
                "jump to ams ad success, ams landingPage type is ${result?.finishActionNodeValue}"
            )
            CoreLog.d(TAG, "onSuccess, callback = $originCallback, result: $result ")
            originCallback?.onSuccess(result)
            amsLandingPageType = result?.finishActionNodeValue ?: 0

            // A successful click that arrives before the 100 ms delayed notification takes over
            // the open event and sends sessionId; if it arrives later, the result is only
            // forwarded and recorded.
            if (jumpFinished.compareAndSet(false, true)) {
                runIfNeeded {
                    currentStatus.set(1)
                    jumpCallback?.handleRewardEvent(
                        1,
                        sessionId, needRewardAlert, alertText, seeTime
                    )
                }
            }
        }

    }
}
