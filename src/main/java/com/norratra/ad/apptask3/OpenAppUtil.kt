/*
 * Opens an installed app, by a prompt URL or its launch intent, and measures how long the host
 * stays away before coming back. A JumpRecordHolder built in init is registered with
 * ActivityStateTracker by tryOpenApp before the launch. Its onJumpStart stamps backgroundTime, and
 * its onJumpBack computes the interval and compares it with thresholdTime. The listener is told
 * whether the interval exceeded the threshold, then state is reset and the monitor released. A
 * thresholdTime of 0 switches off all measurement, and the code sets it to 0 both after a failed
 * launch and after a result.
 */
package com.norratra.ad.apptask3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.landingpage.JumpCallback
import com.norratra.ad.landingpage.JumpEventRecord
import com.norratra.ad.landingpage.JumpRecordHolder
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.DeviceUtils2

class OpenAppUtil internal constructor(pkgName: String, thresholdTime: Long, listener: ActivityResultCallback?, private val adId: String?, private val traceId: String?) {
    /**
     * Minimum time away in milliseconds for a success; 0 means measuring is off.
     */
    private var thresholdTime: Long
    private val packageName: String
    /**
     * Wall-clock time when the jump started; 0 means no start has been seen yet.
     */
    private var backgroundTime: Long
    /**
     * Cleared after the first result, so the listener hears from this instance at most once.
     */
    private var listener: ActivityResultCallback?
    private lateinit var foregroundMonitor: JumpRecordHolder
    /**
     * Returns true only when the app or prompt URL was started; the monitor must be registered
     * first so the background transition caused by the launch is caught.
     */
    fun tryOpenApp(extraMap: Map<String, Any?>?): Boolean {
        val optJump: Boolean
        return try {
            val foregroundMonitor = foregroundMonitor
            // Whether the package is on the configured list decides which mode the JumpEventRecord
            // runs in.
            optJump = Companion.shouldOptJump(packageName)
            foregroundMonitor.jumpRecord = JumpEventRecord(optJump, foregroundMonitor.callback)
            ActivityStateTracker.addCallbacks(foregroundMonitor.jumpRecord)
            ActivityStateTracker.addListener(foregroundMonitor.jumpRecord)
            val context = TmeAdSdk.appContext ?: AppUtils.getContext()
            // Falls back to AppUtils' context when the SDK holds none.
            if (Companion.startAppByPkg(packageName, context, adId, traceId, extraMap)) {
                true
            } else {
                // Zeroing the threshold makes any later tracker callback a no-op, so a failed
                // launch never produces a result.
                thresholdTime = 0
                foregroundMonitor.release()
                false
            }
        } catch (t: Throwable) {
            // Any exception, including one from registration, releases the monitor and reports
            // failure.
            foregroundMonitor.release()
            false
        }
    }

    companion object {
        /**
         * Fails early for an empty package name or an app that is not installed; exceptions are
         * logged and give false.
         */
        fun startAppByPkg(pkgName: String, context: Context, adId: String?, traceId: String?, extraMap: Map<String, Any?>?): Boolean {
            if (TextUtils.isEmpty(pkgName)) {
                return false
            }
            if (!DeviceUtils2.isAppInstalled(context, pkgName)) {
                return false
            }
            try {
                // The safe casts turn a missing key or a value of another type into null, which
                // just skips that branch.
                val promptIndex = extraMap?.get("promptIndex") as? Int
                val promptUrl = extraMap?.get("promptUrl") as? String
                // A non-empty prompt URL takes priority over the prompt index and the normal
                // launch.
                val launch = promptUrl != null && promptUrl.isNotEmpty()
                CoreLog.i("OpenAppUtil", "startAppByPkg promptIndex: $promptIndex promptUrl: $promptUrl")
                if (launch) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(promptUrl)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    reportAmsClick(adId, traceId, context, "report", null)
                } else if (promptIndex != null && promptIndex >= 1) {
                    reportAmsClick(adId, traceId, context, "click", promptIndex)
                } else {
                    val intent = context.packageManager
                            .getLaunchIntentForPackage(pkgName)
                    if (intent == null) {
                        CoreLog.i("OpenAppUtil", "[startApp] getLaunchIntentForPackage($pkgName) is null")
                        // With no launch intent, the result is whatever the app-store jump
                        // returns.
                        return DeviceUtils2.jumpToAppStore(context, pkgName)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    reportAmsClick(adId, traceId, context, "report", null)
                }
                return true
            } catch (t: Throwable) {
                CoreLog.e("OpenAppUtil", "startApp error", t)
            }
            return false
        }

        /**
         * Sends nothing unless both adId and traceId are non-empty.
         */
        fun reportAmsClick(adId: String?, traceId: String?, context: Context, reportType: String,
                           promptIndex: Int?) {
            CoreLog.i("OpenAppUtil", "reportAmsClick " + traceId + ' ' + reportType
                    + ' ' + promptIndex)
            if (adId != null && adId.isNotEmpty() && traceId != null && traceId.isNotEmpty()) {
                val clickParams = TangramAdActionParams()
                // "report" marks the click with action click type 1; any other type besides
                // "click" sends default parameters.
                if (reportType == "report") {
                    clickParams.setActionClickType(1)
                } else if (reportType == "click" && promptIndex != null) {
                    // If setPromptIndex cannot be linked at runtime, the error is logged and the
                    // click is still sent without the index.
                    try {
                        clickParams.setPromptIndex(promptIndex)
                    } catch (t: NoClassDefFoundError) {
                        CoreLog.e("OpenAppUtil",
                                "promptIndex not found:", t)
                    }
                }
                // A new View built from the context is passed because doClick requires one.
                TangramAdManager.getInstance().adActionTrigger
                        .doClick(adId, traceId, View(context), clickParams)
                CoreLog.i("OpenAppUtil", "startAppByPkg $reportType ams ")
            }
        }

        /**
         * Matches the whole package name against the "|"-separated config list, e.g. "a.b|c.d"
         * matches "c.d" but not "c". A null list gives false.
         */
        fun shouldOptJump(pkgName: String): Boolean {
            val list = TmeConfigManager.jumpOptPackageList?.split("|")
            val optJump = list?.contains(pkgName) ?: false
            CoreLog.i("OpenAppUtil", "optJump: $optJump")
            return optJump
        }
    }

    init {
        this.packageName = pkgName
        this.backgroundTime = 0
        this.thresholdTime = thresholdTime
        this.listener = listener
        // Field assignments must come before this block, because the callbacks read thresholdTime
        // and backgroundTime.
        foregroundMonitor = JumpRecordHolder(object : JumpCallback {
            override fun onJumpBack() {
                CoreLog.i("OpenAppUtil", "onForeGround ${this@OpenAppUtil.thresholdTime} $backgroundTime")
                // Does nothing once measuring is off, as after a failed launch or an earlier
                // result.
                if (this@OpenAppUtil.thresholdTime != 0L) {
                    // A return with no recorded start cannot be measured, so it is ignored and the
                    // state is kept.
                    if (backgroundTime == 0L) {
                        return
                    }
                    if (packageName.isNotEmpty()) {
                        val interval = System.currentTimeMillis() - backgroundTime
                        CoreLog.i("OpenAppUtil", "interval: $interval")
                        // The comparison is strict. With threshold 5000, start at 1000 and return
                        // at 7000, the interval is 6000 and gives true; an interval of exactly
                        // 5000 gives false.
                        if (interval > this@OpenAppUtil.thresholdTime) {
                            this@OpenAppUtil.listener?.onResult(true, interval)
                        } else {
                            this@OpenAppUtil.listener?.onResult(false, interval)
                        }
                        // reset time at final
                        this@OpenAppUtil.thresholdTime = 0
                        backgroundTime = 0
                        // release
                        try {
                            // Dropping the listener and releasing the monitor stop further
                            // callbacks and references after the single result.
                            this@OpenAppUtil.listener = null
                            this@OpenAppUtil.foregroundMonitor.release()
                        } catch (t: Throwable) {
                            CoreLog.e("OpenAppUtil", "destroy error", t)
                        }
                    }
                }
            }

            // Called when the host goes to the background after the jump.
            override fun onJumpStart() {
                CoreLog.i("OpenAppUtil", "onBackGround ${this@OpenAppUtil.thresholdTime}")
                // The time is recorded only while measuring is on, so a start after the result or
                // a failed launch leaves backgroundTime at 0.
                if (this@OpenAppUtil.thresholdTime != 0L) {
                    backgroundTime = System.currentTimeMillis()
                }
            }
        })
    }
}
