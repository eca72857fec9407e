/*
 * Holds the shared state for a delayed reward toast or push on an ad landing page, and shows an
 * on-page countdown. RewardToastHandler writes a single pending text and seq slot, then schedules
 * message 1001 on delayHandler, which reads the slot only when the message fires. rewardedSeqs
 * records seqs already rewarded. A seq enters it when its countdown listener fires or when its
 * toast is attempted. Once a seq is present, both the countdown and the toast for it are skipped.
 */
package com.norratra.ad.landingpage

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader3.LogUtil2
import com.norratra.ad.util.ScreenUtils2
import unnamed.CycleCountDownView
import java.util.Vector

object RewardLandingToastManager {

    @Volatile
    var pendingToastText: String = ""

    @Volatile
    var pendingSeq: String? = null

    /**
     * A Vector, so add and contains are synchronized; entries are never removed here.
     */
    val rewardedSeqs = Vector<String?>()

    /**
     * Bound to the main looper, so the toast runs on the UI thread; the message carries no data,
     * only the pending fields set before it was sent.
     */
    val delayHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1001 -> {
                    val originText = pendingToastText
                    val text = pendingToastText
                    val seq = pendingSeq

                    if (seq != null && rewardedSeqs.contains(seq)) {
                        CoreLog.warn(
                            "GlobalRewardLandingPageToastManager",
                            "toastOrPush fail, current ad already reached reward, $seq"
                        )
                        return
                    }

                    // Marked before the proxy check, so a seq is tried at most once even when the
                    // proxy is missing or throws.
                    seq?.let { rewardedSeqs.add(it) }

                    val toastAndPushProxy =
                            TmeAdSdk.toastAndPushProxy

                    if (toastAndPushProxy == null) {
                        CoreLog.warn(
                            "GlobalRewardLandingPageToastManager",
                            "startToastOrPushTask fail, toastAndPushProxy is null"
                        )
                        return
                    }
                    // Any Throwable is caught, so a failure inside the proxy cannot escape
                    // handleMessage on the main thread.
                    try {
                        toastAndPushProxy.pushOrToast(null, text, originText, "", 1001, 1001, false, 1001)
                        CoreLog.info("GlobalRewardLandingPageToastManager", "toastOrPush success")
                    } catch (t: Throwable) {
                        CoreLog.errorWithThrowable("GlobalRewardLandingPageToastManager", "toastOrPush error", t)
                    }
                }
            }
        }
    }

    fun recordRewardSeq(seq: String?) {
        LogUtil2.appendAndLog("count down finished, add seq:", seq, "GlobalRewardLandingPageToastManager")
        rewardedSeqs.add(seq)
    }

    /**
     * 展示倒计时小组件
     *
     * @param showCountDownTime 倒计时时间、单位秒
     */
    fun showCountDownView(seq: String?, showCountDownTime: Int?, activity: Activity?) {
        CoreLog.info(
            "GlobalRewardLandingPageToastManager",
            "show landing page count down view, time:$showCountDownTime, activity:$activity"
        )
        // A null, zero or negative time shows nothing; a null or blank seq skips the
        // already-rewarded check.
        if (showCountDownTime != null && showCountDownTime > 0) {
            activity ?: return

            if (seq != null && !seq.isBlank() && rewardedSeqs.contains(seq)) {
                CoreLog.warn(
                    "GlobalRewardLandingPageToastManager",
                    "show countDown fail, current ad already reached reward, $seq"
                )
                return
            }

            val decorView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            val timeLayoutParams: FrameLayout.LayoutParams
            val countDownView = CycleCountDownView(activity)

            timeLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.END
            )
            // Pinned to the top end of the content view, 38 dp down and 6 dp in from the end edge,
            // converted to pixels.
            timeLayoutParams.setMargins(
                0,
                ScreenUtils2.dpToPxSystem(38f).toInt(),
                ScreenUtils2.dpToPxSystem(6f).toInt(),
                0
            )
            decorView.addView(countDownView, timeLayoutParams)
            countDownView.leaveTimeSecond = showCountDownTime
            countDownView.hasStart = false
            // Once this listener fires the seq counts as rewarded, which blocks any later toast
            // for it and any new countdown.
            countDownView.countDownTimeListener = {
                // 给创建标志赋值，禁止toast或者push功能
                recordRewardSeq(seq)
            }
            // The runner is posted once, so the first tick comes 1 s after the view is added.
            countDownView.removeCallbacks(countDownView.countDownRunner)
            countDownView.postDelayed(countDownView.countDownRunner, 1000L)
            countDownView.invalidate()
        }
    }
}
