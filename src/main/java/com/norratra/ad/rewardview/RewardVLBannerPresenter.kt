/*
 * Renders reward-ad layout data into a given root view. updateVLData takes a JSON string from a
 * Bundle and posts the rendering work through ExecutorUtils. applyVLData parses that string and
 * gives it to the VLRenderMgr together with the root view and the presenter.
 */
package com.norratra.ad.rewardview

import android.os.Bundle
import android.view.ViewGroup
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.loader.AbstractAdLoader
import com.norratra.ad.loader3.LogUtil2
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward.RewardVideoWrapper
import com.norratra.ad.vectorlayout.VLRenderMgr
import org.json.JSONObject

class RewardVLBannerPresenter(
    private val rootView: ViewGroup,
    private val dataListener: RewardVideoWrapper?
) : AbstractAdLoader() {
    companion object {
        private const val TAG = "RewardVLBanner"
        /**
         * Parse and render failures are logged and swallowed, so a bad payload never escapes to
         * the executor. With no controller set, the string is not even parsed.
         */
        fun applyVLData(presenter: RewardVLBannerPresenter, data: String) {
            try {
                presenter.vlController?.let { controller ->
                    // 解析失败时抛出异常，在下方捕获
                    val json = JSONObject(data)
                    controller.render(presenter.rootView, json, presenter)
                }
            } catch (t: Throwable) {
                CoreLog.e(TAG, "updateVLData", t)
            }
        }
    }
    private var vlController: VLRenderMgr? = null

    // 从Bundle的reward_info中读取VL数据并异步更新
    fun updateVLData(data: Bundle) {
        val vlInfo = data.getString("reward_info")
        // Null and empty strings are both rejected before any work is posted.
        if (vlInfo.isNullOrEmpty()) {
            CoreLog.w(TAG, "updateVLData, data is null or empty")
            return
        }
        LogUtil2.appendAndLog("updateVLData, data:", vlInfo, TAG)
        // Parsing and rendering are deferred to the posted runnable instead of running inside
        // updateVLData.
        ExecutorUtils.post(runnable = { applyVLData(this, vlInfo) })
    }

    override fun onDowngrade(downgrade: Boolean, level: Int) {

    }
}
