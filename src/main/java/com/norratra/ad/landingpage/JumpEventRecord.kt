/*
 * Turns activity lifecycle and app foreground/background events into one onJumpStart/onJumpBack
 * pair for a JumpCallback. Leaving the app fires the start at most once, and only within 10 s of
 * construction. Leaving means going to the background, or any pause when jumpOnPause is set.
 * Returning fires the back, either on a resume or after a 100 ms check posted on foreground.
 * callJumpBack ends the record: it drops the callback and unregisters from ActivityStateTracker,
 * so later events reach no callback.
 */
package com.norratra.ad.landingpage

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.norratra.ad.cache4.BooleanAppendLogUtils
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.ForegroundListener
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicBoolean

class JumpEventRecord(
    val jumpOnPause: Boolean,
    var callback: JumpCallback?
) : Application.ActivityLifecycleCallbacks, ForegroundListener {

    val autoReturn = true

    /**
     * True while an activity is resumed and cleared on any pause; onDelayedCheck reads it to
     * choose between calling back now and deferring to the next resume.
     */
    val resumed = AtomicBoolean(false)

    /**
     * Set when the app came to the foreground with no activity resumed yet; the next
     * onActivityResumed then performs the jump back.
     */
    @Volatile
    var needsBackup = false

    /**
     * First activity seen resumed, held softly; if that activity is later paused while finishing,
     * the jump is treated as over.
     */
    var resumedActivity: SoftReference<Activity>? = null

    val createTime = System.currentTimeMillis()

    @Volatile
    var startNotified = AtomicBoolean(false)

    override fun onActivityPaused(activity: Activity) {
        resumed.compareAndSet(true, false)
        CoreLog.info("JumpEventRecord", "activity paused: ${activity.localClassName}, isFinishing:${activity.isFinishing}")
        if (activity == resumedActivity?.get() && activity.isFinishing) {
            callJumpBack()
        }
        if (autoReturn && jumpOnPause) {
            if (!startNotified.get()) {
                callJumpStart()
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        CoreLog.info("JumpEventRecord", "activity destroyed: ${activity.localClassName}")
        if (!autoReturn && activity == resumedActivity?.get()) {
            callJumpBack()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityResumed(activity: Activity) {
        BooleanAppendLogUtils.appendAndLog(
            StringBuilder("activity resumed: ").append(activity.localClassName).append(", backup:"),
            needsBackup,
            "JumpEventRecord"
        )
        resumed.compareAndSet(false, true)
        if (resumedActivity?.get() == null) {
            resumedActivity = SoftReference(activity)
            if (!autoReturn) {
                callJumpStart()
            }
        }
        // resumed is already set above, so the return deferred by onDelayedCheck is delivered on
        // this first resume.
        if (needsBackup) {
            callJumpBack()
        }
        if (autoReturn && jumpOnPause) {
            callJumpBack()
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * 回到前台后延迟检查页面是否已恢复
     */
    override fun onAppForeground() {
        CoreLog.info("JumpEventRecord", "onForeGround")
        if (autoReturn) {
            ExecutorUtils.postDelayed2(
                Runnable { onDelayedCheck(this@JumpEventRecord) },
                100L
            )
        }
    }

    override fun onAppBackground() {
        CoreLog.info("JumpEventRecord", "onBackGround")
        if (autoReturn) {
            callJumpStart()
        }
    }

    companion object {
        fun onDelayedCheck(
            jumpEventRecord: JumpEventRecord
        ) {
            if (!jumpEventRecord.resumed.get()) {
                // 页面尚未恢复，等下次resume时再回调
                jumpEventRecord.needsBackup = true
            } else {
                jumpEventRecord.callJumpBack()
            }
        }
    }

    fun callJumpBack() {
        CoreLog.info("JumpEventRecord", "callJumpBack")
        // onJumpBack goes out only if onJumpStart did, but the callback is cleared either way, so
        // any later call here or in callJumpStart reaches nobody.
        if (startNotified.get()) {
            callback?.onJumpBack()
        }
        callback = null
        ActivityStateTracker.lifecycleCallbacks.remove(this)
        ActivityStateTracker.removeListener(this)
    }

    fun callJumpStart() {
        CoreLog.info("JumpEventRecord", "callJumpStart")
        // 创建超出10s的不通知
        if (System.currentTimeMillis() - createTime < 10000L &&
            startNotified.compareAndSet(false, true)
        ) {
            // Example: a record created at t=0 that first sees the background at t=12 s never
            // notifies, and its later callJumpBack skips onJumpBack too; compareAndSet keeps a
            // pause and a background from both firing onJumpStart.
            callback?.onJumpStart()
        }
    }
}
