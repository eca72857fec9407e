/*
 * Hosts a playable reward ad inside a FragmentActivity by handling the lifecycle hooks of
 * ActivityProxyExt. onBeforeCreate reads the intent, takes the reward callback and first AdInfo
 * from RewardVideoHolder, and starts initAmsPlayableAd. onAfterCreate sets a portrait, full-screen
 * layout and posts showPlayableAdView, which builds a PlayableAd in the root container and sends
 * back presses to it. Resume, pause and configuration changes are forwarded to that ad as events.
 * When the activity finishes or is destroyed, destroyPlayableEnv clears both the instance's
 * PlayableAd and the companion's shared SDK state, so the next proxy starts initialization again.
 */
package com.norratra.ad.tmead.reward.proxy

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.qq.e.tg.playable.TADPlayableAD
import com.qq.e.tg.playable.TADPlayableADListener
import com.tencent.ams.playable.AppInfo
import com.tencent.ams.playable.EventAction
import com.tencent.ams.playable.PlayableAd
import com.tencent.ams.playable.PlayableAdData
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.cache4.StringLogUtils
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log.LogHelper
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.reward.RewardAdCallback
import com.norratra.ad.reward.RewardVideoHolder
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.adsdk.R

class TMEPlayableRewardActivityProxy(val activity: FragmentActivity) : ActivityProxyExt {
    companion object {
        private const val TAG = "TMEPlayableRewardActivityProxy"

        @SuppressLint("StaticFieldLeak")
        private var tadPlayableAD: TADPlayableAD? = null

        /**
         * Tri-state flag: false at start or after an error, true once the playable SDK reports
         * success, null after destroyPlayableEnv; only true skips initialization.
         */
        private var playableAdSDKInitSuccess: Boolean? = false
        fun initAmsPlayableAd(posId: String): TADPlayableAD? {
            // Only a finished two-stage init returns early; false or null both build a new
            // TADPlayableAD, so repeated calls before success create new instances.
            if (playableAdSDKInitSuccess == true) {
                CoreLog.d(TAG, "initAmsPlayableAd already init")
                return tadPlayableAD
            }
            val wxAppId = "${TmeAdSdk.wxAppId}"
            val androidAppId = TmeAdSdk.appId
            val iLinkAppId = "${TmeAdSdk.iLinkAppId}"
            if (wxAppId.isEmpty() || androidAppId.isEmpty() || iLinkAppId.isEmpty()) {
                CoreLog.e(TAG, "wxAppId or appId or iLinkAppId is empty")
                return null
            }

            // Two-stage chain: constructing TADPlayableAD with this listener leads to
            // onAdInitialSuccess, which starts initPlayableSDK, whose success sets the flag to
            // true.
            val initRunnable = object : TADPlayableADListener {
                /**
                 * 广告 SDK 初始化成功
                 */
                override fun onAdInitialSuccess() {
                    CoreLog.i(TAG, "onInitialSuccess")
                    if (playableAdSDKInitSuccess != true) {
                        // Uses the instance stored in the companion field by the assignment below,
                        // not a local.
                        tadPlayableAD?.initPlayableSDK(wxAppId, iLinkAppId)
                    }
                }

                /**
                 * 可玩 SDK 初始化成功
                 */
                override fun onPlayableSDKInitialSuccess() {
                    CoreLog.i(TAG, "onPlayableSDKInitialSuccess")
                    playableAdSDKInitSuccess = true
                }

                override fun onError(code: Int) {
                    CoreLog.e(TAG, "onError code: $code")
                    // Resetting to false lets the next initAmsPlayableAd call try construction
                    // again.
                    playableAdSDKInitSuccess = false
                }
            }

            try {
                if (playableAdSDKInitSuccess != true) {
                    // Without an SDK context, fall back to the cached or current application
                    val context: Context = if (TmeAdSdk.context == null) {
                        try {
                            if (AppUtils.application != null) {
                                AppUtils.application!!
                            } else {
                                // When no application is cached, ActivityThread.currentApplication
                                // is invoked by reflection and the result is cached in
                                // AppUtils.application for later calls.
                                val currentApplication = Class.forName("android.app.ActivityThread")
                                    .getDeclaredMethod("currentApplication")
                                currentApplication.isAccessible = true
                                val application = currentApplication.invoke(null)
                                AppUtils.application = application as Application
                                application
                            }
                        } catch (e: Throwable) {
                            // Any lookup failure becomes an IllegalStateException; the outer catch
                            // logs it, so the method returns whatever tadPlayableAD already held,
                            // possibly null.
                            throw IllegalStateException("sdk not init. context is null")
                        }
                    } else {
                        TmeAdSdk.context!!
                    }
                    tadPlayableAD =
                        TADPlayableAD(context, androidAppId, posId, initRunnable)
                }
            } catch (e: Throwable) {
                CoreLog.e(TAG, "initAmsPlayableAd error", e)
            }
            // Can return a previously built instance even when this call failed, since the field
            // is only replaced on successful construction.
            return tadPlayableAD
        }
    }


    var adInfo: AdInfo? = null
    var container: ViewGroup? = null
    private var posId: String = ""
    var rewardEventListener: RewardAdCallback? = null
    /**
     * Internal so BackPressCallback and the show-view closure can reach the ad.
     */
    internal var playableAd: PlayableAd? = null

    override fun onAfterCreate() {
        try {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            activity.setContentView(R.layout.tme_ad_activity_vl_reward)
            hideSystemUI()
            // When the full-screen flag is cleared and the bars reappear, they are hidden again
            // one second later.
            activity.window?.decorView
                ?.setOnSystemUiVisibilityChangeListener { visibility ->
                    if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                        activity.window?.decorView?.postDelayed({ hideSystemUI() }, 1000)
                    }
                }
            showPlayableAdView()
        } catch (e: Throwable) {
            CoreLog.e(TAG, "onCreate error", e)
            // Errors are rethrown only in debuggable builds and just logged otherwise.
            if (AppUtils.isDebuggable()) {
                throw e
            }
        }
    }

    override fun setRewardFreeTime(i: Int) {
    }

    override fun notifyLoadMoreFailed(errorCode: Int, errorMsg: String) {
    }

    override fun onAttachedToWindow() {
        CoreLog.d(TAG, "onAttachedToWindow")
        // Attachment to the window is the point reported to the listener as the end card being
        // shown.
        rewardEventListener?.onEndCardShown()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        CoreLog.d(TAG, "onActivityResult")
    }

    override fun notifyDataSetChanged(list: List<AdInfo>?) {
    }

    override fun finish() {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        BoolLogger.log("onWindowFocusChanged hasFocus:", hasFocus, TAG)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    override fun onBeforeCreate() {
        try {
            CoreLog.d(TAG, "onBeforeCreate")
            // From Android P the window is laid out into short-edge display cutouts; reassigning
            // the attributes applies the change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                activity.window.attributes.let {
                    it.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    activity.window.attributes = it
                }
            }

            val intent = activity.intent
            val key = intent?.getStringExtra("key_listener")
            posId = "${intent.getStringExtra("real_pos_id")}"
            if (key != null) {
                val rvWrapper = RewardVideoHolder.getRewardVideoWrapper(key)
                this.rewardEventListener = rvWrapper?.rewardListener

                // Only the first ad of the wrapper is used, as a copy; an empty list makes get(0)
                // throw, which the catch below logs.
                adInfo = rvWrapper?.adInfoList?.get(0)?.copy()
                // SDK initialization runs only when a listener key was passed in the intent.
                initAmsPlayableAd(posId)
            }
        } catch (e: Throwable) {
            CoreLog.e(TAG, "onCreate error", e)
            if (AppUtils.isDebuggable()) {
                throw e
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        CoreLog.d(TAG, "onConfigurationChanged newConfig:$newConfig")
        // Every configuration change is reported as an orientationChanged event, whether or not
        // the orientation changed.
        playableAd?.notifyEvent(
            EventAction("orientationChanged", 1, "")
        )
    }

    override fun setVideoVolumeOn(volumeOn: Boolean) {
    }

    override fun onResume() {
        CoreLog.i(TAG, "onResume")
        runIfNeeded { playableAd?.notifyEnterForeground() }
    }

    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
    }

    override fun setTheme(i: Int) {
    }

    override fun onPause() {
        CoreLog.i(TAG, "onPause, ${activity.isFinishing}")
        // A finishing activity tears down here instead of waiting for onDestroy; the later
        // onDestroy call then finds playableAd null once this teardown has run.
        if (activity.isFinishing) {
            destroyPlayableEnv()
        } else {
            runIfNeeded {
                playableAd?.notifyEnterBackground()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean? {
        LogHelper.log("onKeyDown ", keyCode, TAG)
        // Returns false for every key code.
        return false
    }

    override fun onDestroy() {
        CoreLog.i(TAG, "onDestroy")
        destroyPlayableEnv()
    }

    override fun onStop() {
        CoreLog.d(TAG, "onStop")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    /**
     * Also clears the companion fields, so the null flag forces the next initAmsPlayableAd to
     * build a new TADPlayableAD.
     */
    private fun destroyPlayableEnv() = ExecutorUtils.post2 {
        playableAd?.destroy()
        tadPlayableAD = null
        playableAd = null
        playableAdSDKInitSuccess = null
    }

    override fun onBackPressed() {
    }

    private fun showPlayableAdView() {
        // The intent is read on the calling thread and captured by the posted block.
        val intent = activity.intent
        ExecutorUtils.post2 {
            val playableId = intent.getStringExtra("key_param_playable_id")
            val playableInfo = intent.getStringExtra("key_param_playable_info")
            val appInfo = intent.getStringExtra("key_param_playable_app_info")
            // This local posId comes from a different extra than the field set in onBeforeCreate
            // and shadows it here.
            val posId = intent.getStringExtra("key_param_ad_id") ?: ""
            // Both the id and the info are required; without them a toast is shown and release
            // finishes the activity without calling onAdClosed.
            if (playableId.isNullOrEmpty() || playableInfo.isNullOrEmpty()) {
                CoreLog.e(TAG, "playableId is empty")
                Toast.makeText(activity, "广告未拉起，请稍后重试～", Toast.LENGTH_LONG).show()
                release()
                return@post2
            }
            StringLogUtils.logConcat("showPlayableAdView, playableId = ", playableId, TAG)
            container = activity.findViewById(R.id.tme_ad_vl_reward_root)
            val data = PlayableAdData(
                playableId,
                posId,
                playableInfo,
                appInfo?.let { AppInfo.fromJson(it) },
            )
            playableAd = PlayableAd(
                data,
                container!!,
                TMEPlayableRewardActivityProxyShowPlayableAdViewClosure1x1(this)
            )
            playableAd?.show()

            // While this enabled callback is registered, back presses go to the playable ad as a
            // backPressed event instead of the default back handling.
            activity.onBackPressedDispatcher.addCallback(
                BackPressCallback(
                    this,
                )
            )
        }
        // Runs outside the posted block, so the listener is given the proxy regardless of whether
        // the ad was shown.
        rewardEventListener?.showInProxy(this, null)
    }

    /**
     * Holds the proxy and reads its playableAd at press time, so a press after teardown sends
     * nothing.
     */
    class BackPressCallback(private val proxy: TMEPlayableRewardActivityProxy) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            proxy.playableAd?.notifyEvent(
                EventAction("backPressed", 1, "")
            )
        }
    }

    /**
     * On Android 11 and above the insets controller hides both bar types and lets a swipe show
     * them briefly; older versions use the deprecated immersive-sticky flags.
     */
    private fun hideSystemUI() {
        // 针对Android 11及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window?.setDecorFitsSystemWindows(false)
            activity.window?.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            activity.window?.decorView?.systemUiVisibility =
                (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
    }

    /**
     * Shows the status bar again, drops the listener and view references, and finishes the
     * activity. When closeBroadcast is true, the listener's onAdClosed is called first.
     */
    @Suppress("DEPRECATION")
    internal fun release(closeBroadcast: Boolean = false) {
        // 针对Android 11及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only the status bars are shown again; the navigation bar stays as hideSystemUI left
            // it.
            activity.window?.insetsController?.apply { show(WindowInsets.Type.statusBars()) }
        } else {
            activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
        if (closeBroadcast) {
            this.rewardEventListener?.onAdClosed()
        }
        // Removing the listener stops the delayed re-hide from hiding the bars again after
        // release.
        activity.window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        rewardEventListener = null
        container = null
        adInfo = null
        // Finishing triggers onPause with isFinishing true, which runs destroyPlayableEnv.
        activity.finish()
        CoreLog.i(TAG, "release")
    }
}
