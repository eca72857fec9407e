/*
 * Hosts a rewarded video ad inside a FragmentActivity by forwarding the activity's lifecycle and
 * input events to a RewardAdController built during creation. onBeforeCreate reads intent extras
 * to choose the theme and screen orientation before any content exists. onAfterCreate builds the
 * controller, looks up the reward parameters by the "key_listener" extra, inflates the layout and
 * runs either the dynamic path or the native ad. The pause, resume, stop and destroy callbacks go
 * to pageController when it exists and to adController otherwise. onDestroy reports a close action
 * and clears the controller, so later calls do nothing.
 */
package com.norratra.ad.tmead.reward.proxy

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.player.PlayAction
import com.norratra.ad.player.VideoPlayTimeMarker
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward.RewardVideoHolder
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.ScreenUtils2
import com.norratra.ad.util.ViewUtils2
import com.norratra.adsdk.R
import org.json.JSONObject
import java.lang.ref.SoftReference

class TMERewardActivityProxy(val activity: FragmentActivity) : ActivityProxyExt {

    companion object {
        private const val TAG = "TMERewardActivityProxy"
    }

    /**
     * Set to 1 in onBeforeCreate when the first ad's ui enables landscape; the default 0 locks the
     * screen to portrait in requestOrientation.
     */
    private var enableLandscape: Int = 0

    /**
     * Null before onAfterCreate and after onDestroy; every callback below checks it first, so
     * events outside that window are ignored.
     */
    private var rewardLogic: RewardAdController? = null

    /**
     * Read from the "key_use_transparent_theme" extra in onBeforeCreate; when false, the no-title
     * theme is requested.
     */
    private var useTransparentTheme: Boolean = false

    /**
     * With landscape enabled, ROTATION_90 gives SCREEN_ORIENTATION_LANDSCAPE, and any other
     * rotation, ROTATION_0 included, gives REVERSE_LANDSCAPE.
     */
    private fun requestOrientation() {
        val rotation = activity.windowManager.defaultDisplay.rotation
        LogHelper.logWithValue("requestOrientation, currentOrientation = ", rotation, "RewardAd")
        // Landscape follows the current rotation; otherwise the screen is locked to portrait.
        activity.requestedOrientation = if (enableLandscape == 1) (if (rotation == Surface.ROTATION_90) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun finish() {
    }

    /**
     * The list is forwarded only when the controller, the list and the style helper are all
     * present; otherwise it is dropped without logging.
     */
    override fun notifyDataSetChanged(adList: List<AdInfo>?) {
        val rewardLogic = this.rewardLogic
        if (rewardLogic != null && adList != null) {
            rewardLogic.adStyleHelper?.notifyDataSetChanged(adList)
        }
    }

    /**
     * Only the error code reaches the dynamic callback; the message is logged only. For example,
     * errorCode 3 sends {"errorCode":3}. With no controller or style helper, the method returns
     * before logging.
     */
    override fun notifyLoadMoreFailed(errorCode: Int, errorMsg: String) {
        val rewardLogic = this.rewardLogic ?: return
        val adStyleHelper = rewardLogic.adStyleHelper ?: return
        CoreLog.error("RewardAd_AmsHippyMode", "onLoadMoreFailed, errorCode:$errorCode, errorMsg:$errorMsg")
        val json = JSONObject()
        json.put("errorCode", errorCode)
        adStyleHelper.dynamicCallback?.onResult(json.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    override fun onAfterCreate() {
        val intent = activity.intent
        CoreLog.info(TAG, "KEY_USE_TRANSPARENT_THEME = " + intent.getBooleanExtra("key_use_transparent_theme", false))
        // The controller is stored before the try block, so if setup throws later, the lifecycle
        // callbacks and the free-time step below still act on this partly initialised controller.
        val logic = RewardAdController(activity, this)
        this.rewardLogic = logic
        logic.createTimeMillis = System.currentTimeMillis()
        try {
            // When the extra is absent, rewardParams keeps whatever value the new controller
            // already holds, and the lookups below fall back to their defaults.
            val key = logic.activity.intent?.getStringExtra("key_listener")
            CoreLog.info("RewardAd", "key = $key")
            if (key != null) {
                logic.rewardParams = RewardVideoHolder.getRewardVideoWrapper(key)
            }
            val params = logic.rewardParams
            // Missing params give reward mode 0. Only the first ad in the list becomes the
            // controller's adInfo.
            logic.rewardMode = params?.rewardMode ?: 0
            logic.adInfo = params?.adInfoList?.firstOrNull()
            logic.activity.setContentView(R.layout.tme_ad_activity_reward_opt)
            ScreenUtils2.setImmersive(logic.activity)
            // The view's creation time is marked against the ad's playSeq, so play timing for this
            // ad starts at VIEW_CREATE.
            val videoView = logic.findView(R.id.tme_ad_video_view) as VideoView?
            logic.videoView = videoView
            if (videoView != null) {
                val playSeq = logic.adInfo?.playSeq
                videoView.playSeq = playSeq
                VideoPlayTimeMarker.markTime(playSeq, PlayAction.VIEW_CREATE, videoView.createTime)
            }
            val posIdView = logic.videoView
            if (posIdView != null) {
                val posId = logic.adInfo?.posId
                posIdView.posId = posId
                CoreLog.info("VideoView", "setPosIdInfo, $posId")
            }
            val container = logic.findView(R.id.tme_ad_container) as ConstraintLayout?
            logic.container = container
            // A transparent background needs both the flag and the container.
            if (logic.rewardParams?.transparentBackground == true && container != null) {
                container.background = ColorDrawable(Color.TRANSPARENT)
            }
            // Screen size is captured once at creation; onConfigurationChanged does not refresh
            // it.
            logic.screenWidth = ScreenUtils2.getScreenWidth(logic.activity)
            logic.screenHeight = ScreenUtils2.getScreenHeight(logic.activity)
            val rewardParams = logic.rewardParams
            logic.listener = rewardParams?.rewardListener
            logic.callback = rewardParams?.callback
            logic.extraCallback = rewardParams?.extraCallback
            logic.showAutoOpenCloseBubble = rewardParams?.showAutoOpenCloseBubble ?: false
            val adList = rewardParams?.adInfoList
            CoreLog.info(
                "RewardAd",
                "onCreate, adList size = ${adList?.size}, showAutoOpenCloseBubble = ${logic.showAutoOpenCloseBubble}"
            )
            // finish() only requests closing; this method does not return here, so the attach,
            // reference and ad-display steps below still run with the null or empty list.
            if (adList.isNullOrEmpty()) {
                CoreLog.warn("RewardAd", "onCreate, adList is null or empty, finish")
                logic.activity.finish()
            }
            // The reward listener is attached to the proxy when the controller has one, and to the
            // bare activity otherwise.
            val activityProxy = logic.activityProxy
            if (activityProxy == null) {
                logic.rewardParams?.rewardListener?.attachToActivity(logic.activity)
            } else {
                logic.rewardParams?.rewardListener?.attachToProxy(activityProxy)
            }
            // A soft reference lets the shared parameters reach the controller without holding it
            // strongly; onDestroy sets it back to null.
            logic.rewardParams?.adPlayerRef = SoftReference(logic)
            // When the dynamic path declines the list, the controller is marked non-dynamic before
            // the native ad is shown.
            if (logic.tryRunAmsDynamic(adList)) {
                CoreLog.info("RewardAd", "run ams dynamic ")
            } else {
                logic.isAmsDynamic = false
                logic.showNativeAd(adList)
            }
        } catch (e: Throwable) {
            // Setup errors propagate only in debug mode; in other builds they are logged and
            // creation continues with the free-time step.
            CoreLog.errorWithThrowable("RewardAd", "onCreate error: ", e)
            if (AppUtils2.isDebugMode()) {
                throw e
            }
        }
        // A positive free time from the intent goes through the same four steps as
        // setRewardFreeTime. For example, key_free_time 30 sets freeTime to 30 and sends
        // {"freeTime":30} as "unisdkUpdateFreeTime"; zero or negative values are skipped.
        val freeTime = intent.getIntExtra("key_free_time", 0)
        if (freeTime > 0) {
            val rewardLogic = this.rewardLogic
            if (rewardLogic != null) {
                rewardLogic.freeTime = freeTime
                rewardLogic.onFreeTimeUpdated()
                rewardLogic.refreshRewardState()
                rewardLogic.adController?.setFreeTime(freeTime)
                val adStyleHelper = rewardLogic.adStyleHelper
                if (adStyleHelper != null) {
                    val json = JSONObject().put("freeTime", freeTime)
                    adStyleHelper.dynamicAd?.sendEvent("unisdkUpdateFreeTime", json)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        rewardLogic?.onAttachedToWindow()
    }

    override fun onBackPressed() {
    }

    /**
     * This runs before the controller exists, so the wrapper is read straight from
     * RewardVideoHolder, and only the first ad's landscape flag is used.
     */
    override fun onBeforeCreate() {
        val intent = activity.intent
        useTransparentTheme = intent.getBooleanExtra("key_use_transparent_theme", false)
        val key = intent.getStringExtra("key_listener")
        if (key != null) {
            val adInfo = RewardVideoHolder.getRewardVideoWrapper(key)?.adInfoList?.firstOrNull()
            if (adInfo != null) {
                enableLandscape = adInfo.ui?.enableLandscape ?: 0
            }
        }
        if (!useTransparentTheme) {
            setTheme(android.R.style.Theme_NoTitleBar)
        }
        // On API level 26 (Build.VERSION_CODES.O) the orientation is left unspecified instead of
        // locked, and onConfigurationChanged skips it on that level as well.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestOrientation()
        } else {
            CoreLog.debug(TAG, "requestedOrientation SCREEN_ORIENTATION_UNSPECIFIED")
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * After a configuration change, the click-area size is applied again to the corporate image's
     * existing layout params. Nothing happens when the image or its params are absent.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val rewardLogic = this.rewardLogic
        if (rewardLogic != null) {
            CoreLog.info("RewardAd", "onConfigurationChanged")
            val imageView = rewardLogic.corporateImageView
            if (imageView != null) {
                val layoutParams = imageView.layoutParams
                if (layoutParams != null) {
                    rewardLogic.applyClickAreaSize(layoutParams)
                }
            }
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestOrientation()
        }
    }

    /**
     * Cleanup runs in order: the shared reference is dropped, the dialog cancelled and the reward
     * state checked before the countdown task is removed from the executor and nulled.
     */
    override fun onDestroy() {
        val rewardLogic = this.rewardLogic
        if (rewardLogic != null) {
            CoreLog.info("RewardAd", "onDestroy")
            rewardLogic.rewardParams?.adPlayerRef = null
            rewardLogic.dialog?.cancel()
            rewardLogic.checkRewardState()
            val runnable = rewardLogic.countdownTask
            if (runnable != null) {
                ExecutorUtils.removeTask(runnable)
            }
            rewardLogic.countdownTask = null
            CoreLog.info("RewardAd", "notifyOnDestroy")
            rewardLogic.adStyleHelper?.onDestroy()
            val pageController = rewardLogic.pageController
            if (pageController == null) {
                rewardLogic.adController?.onDestroy()
            } else {
                pageController.onDestroy()
            }
        }
        val logic = this.rewardLogic
        if (logic != null) {
            val adInfo = logic.adInfo
            if (adInfo != null) {
                // channel_type is read from the extra params with "" as the default; it is null
                // when there are no extra params.
                val channelType = LinkedHashMap<String, String?>()
                channelType["channel_type"] = logic.rewardParams?.extraParams?.getString("channel_type", "")
                val adController = logic.adController
                // The reward counts as unmet only when neither adController.rewardDone nor
                // adStyleHelper.rewardGiven is true, a missing object counting as false. That case
                // reports "reward_unmet", clears the controller and returns early.
                if (adController == null || !adController.rewardDone) {
                    val adStyleHelper = logic.adStyleHelper
                    if (adStyleHelper == null || !adStyleHelper.rewardGiven) {
                        MADReportManager.reportActionWithDefaults(adInfo, "close", reportExtraMsg = channelType, adActionCause = "reward_unmet", reportPageId = logic.getSourceId())
                        this.rewardLogic = null
                        return
                    }
                }
                val rewardedAdInfo = logic.adInfo
                if (rewardedAdInfo != null) {
                    val rewardedChannelType = LinkedHashMap<String, String?>()
                    rewardedChannelType["channel_type"] = logic.rewardParams?.extraParams?.getString("channel_type", "")
                    val rewardedAdController = logic.adController
                    // "reward_video_end" is chosen when either adController.videoFinished or
                    // adStyleHelper.videoEnded is true; otherwise it is "reward_has_done". For
                    // example, rewardDone true with neither video flag set gives
                    // "reward_has_done".
                    val closeCause = if (rewardedAdController == null || !rewardedAdController.videoFinished) {
                        val adStyleHelper = logic.adStyleHelper
                        if (adStyleHelper == null || !adStyleHelper.videoEnded) {
                            "reward_has_done"
                        } else {
                            "reward_video_end"
                        }
                    } else {
                        "reward_video_end"
                    }
                    MADReportManager.reportActionWithDefaults(rewardedAdInfo, "close", reportExtraMsg = rewardedChannelType, adActionCause = closeCause, reportPageId = logic.getSourceId())
                }
            }
        }
        // Clearing the controller turns every later callback into a no-op.
        this.rewardLogic = null
    }

    /**
     * null is returned for non-back keys or when no controller exists, leaving the key to the
     * host's default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean? {
        val rewardLogic = this.rewardLogic
        // Back is always consumed while the controller exists; the ad
        // is closed only when closeOnBackPress is set, otherwise the press is just recorded.
        if (rewardLogic != null && keyCode == KeyEvent.KEYCODE_BACK) {
            CoreLog.info("RewardAd", "onKeyDown, back press!")
            // The press time uses elapsedRealtime, a monotonic clock, so it can be compared with
            // other SystemClock readings.
            rewardLogic.lastBackPressTime = SystemClock.elapsedRealtime()
            if (rewardLogic.rewardParams?.closeOnBackPress == true) {
                rewardLogic.adController?.closeAd()
            }
            rewardLogic.checkRewardState()
            return true
        }
        return null
    }

    override fun onPause() {
        val rewardLogic = this.rewardLogic
        if (rewardLogic != null) {
            // isPaused is read by onResume to tell a return from pause apart from the first
            // resume.
            rewardLogic.isPaused = true
            CoreLog.info("RewardAd", "onPause")
            rewardLogic.isForeground = false
            val pageController = rewardLogic.pageController
            if (pageController == null) {
                rewardLogic.adController?.onPause()
            } else {
                pageController.onPause()
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onResume() {
        val rewardLogic = this.rewardLogic
        if (rewardLogic != null) {
            CoreLog.info("RewardAd", "onResume")
            // resumedFromPause is true only when an earlier onPause set isPaused; the first resume
            // after creation gives false.
            rewardLogic.resumedFromPause = rewardLogic.isPaused == true
            rewardLogic.isPaused = false
            rewardLogic.isForeground = true
            rewardLogic.checkRewardState()
            rewardLogic.adStyleHelper?.onResume()
            val pageController = rewardLogic.pageController
            if (pageController == null) {
                rewardLogic.adController?.onResume()
            } else {
                pageController.onResume()
            }
        }
    }

    /**
     * The reward state is checked after the style helper and the controllers have handled the
     * stop.
     */
    override fun onStop() {
        val rewardLogic = this.rewardLogic
        if (rewardLogic != null) {
            CoreLog.info("RewardAd", "notifyOnStop")
            rewardLogic.adStyleHelper?.onStop()
            val pageController = rewardLogic.pageController
            if (pageController == null) {
                rewardLogic.adController?.onStop()
            } else {
                pageController.onStop()
            }
            rewardLogic.checkRewardState()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        rewardLogic?.onWindowFocusChanged(hasFocus)
    }

    /**
     * Reading floatPlayerLazy.value creates the float player on first use. The view is detached
     * from its current parent first, because a View cannot be added while it has one. With a null
     * container, the view ends up detached and not added.
     */
    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
        val rewardLogic = this.rewardLogic
        if (rewardLogic != null) {
            CoreLog.debug("RewardAd", "setCustomFloatPlayerView")
            val floatPlayer = rewardLogic.floatPlayerLazy.value
            CoreLog.debug("FloatPlayerWidget", "addCustomPlayerView, floatPlayerContainer = " + floatPlayer.floatPlayerContainer)
            ViewUtils2.removeFromParent(view)
            floatPlayer.floatPlayerContainer?.addView(view, layoutParams)
        }
    }

    /**
     * Unlike the intent path in onAfterCreate, no positive check is made here, so 0 or negative
     * values are applied too.
     */
    override fun setRewardFreeTime(freeTime: Int) {
        LogHelper.logWithValue("setRewardFreeTime:", freeTime, TAG)
        val rewardLogic = this.rewardLogic
        if (rewardLogic != null) {
            rewardLogic.freeTime = freeTime
            rewardLogic.onFreeTimeUpdated()
            rewardLogic.refreshRewardState()
            rewardLogic.adController?.setFreeTime(freeTime)
            val adStyleHelper = rewardLogic.adStyleHelper
            if (adStyleHelper != null) {
                val json = JSONObject().put("freeTime", freeTime)
                adStyleHelper.dynamicAd?.sendEvent("unisdkUpdateFreeTime", json)
            }
        }
    }

    override fun setTheme(themeResId: Int) {
    }

    /**
     * Mute is the inverse of volumeOn: true sends {"isMute":false}. The top view is toggled even
     * when no style helper exists, and errors from building or sending the event are only logged.
     */
    override fun setVideoVolumeOn(volumeOn: Boolean) {
        val rewardLogic = this.rewardLogic
        if (rewardLogic != null) {
            rewardLogic.adController?.topViewDelegate?.toggleMute(volumeOn)
            val adStyleHelper = rewardLogic.adStyleHelper
            if (adStyleHelper != null) {
                val isMute = !volumeOn
                try {
                    val json = JSONObject()
                    json.put("isMute", isMute)
                    CoreLog.info("RewardAd_AmsHippyMode", "sendUpdateMuteEvent, json = " + json + " mAd = " + adStyleHelper.dynamicAd)
                    adStyleHelper.dynamicAd?.sendEvent("unisdkUpdateIsMute", json)
                } catch (th: Throwable) {
                    CoreLog.errorWithThrowable("RewardAd_AmsHippyMode", "sendUpdateMuteEvent", th)
                }
            }
        }
    }
}
