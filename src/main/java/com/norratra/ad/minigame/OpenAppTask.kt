/*
 * Holds the state of one mini-program launch whose reward depends on time spent away. Its
 * lifecycleMonitor wraps a ForegroundListener bound to this object, which reads and then clears
 * minForegroundTime, backgroundTime and callback when the user returns. launchMiniProgram only
 * builds the launch request and reports whether the launcher accepted it.
 */
package com.norratra.ad.minigame

import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.landingpage.JumpRecordHolder
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.apptask3.ActivityResultCallback
import com.norratra.ad.miniprogram.WxMiniProgramLauncher
import org.json.JSONObject

internal class OpenAppTask(
    private val wxAppId: String,
    private val wxAppUsername: String,
    private val wxAppPath: String,
    private val wxAppToken: String,
    private val adTraceData: String?,
    var minForegroundTime: Long,
    callback: RewardTaskCallback?
) {

    /**
     * Epoch milliseconds written by ForegroundListener.onJumpStart; 0 means no jump has been
     * recorded.
     */
    var backgroundTime = 0L
    var callback: ActivityResultCallback? = callback
    internal val lifecycleMonitor = JumpRecordHolder(ForegroundListener(this))

    /**
     * 跳转小游戏
     */
    fun launchMiniProgram(): Boolean {
        if (wxAppId.isEmpty() || wxAppUsername.isEmpty() || wxAppPath.isEmpty() || wxAppToken.isEmpty()) {
            return false
        }
        // The host's own configured app id, not the task's wxAppId, goes into wx_appid, so the
        // launch needs it set.
        if (TmeAdSdk.wxAppId.isNullOrEmpty()) {
            return false
        }
        val jsonObject = JSONObject().apply {
            put("wx_appid", TmeAdSdk.wxAppId)
            put("username", wxAppUsername)
            put("path", wxAppPath)
            put("token", wxAppToken)
            put("ad_trace_data", adTraceData)
        }
        // Only the low byte of the launcher's result is checked; zero means success.
        val result = WxMiniProgramLauncher.launchMiniProgram(jsonObject).toInt() and 0xff
        CoreLog.d("OpenAppUtil", "miniprogram result: $result")
        return result == 0
    }

}
