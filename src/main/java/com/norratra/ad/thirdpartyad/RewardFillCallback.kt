/*
 * Bridges a reward-video load result to an optional upstream listener and, on success, starts
 * showing the same adapter.
 */
package com.norratra.ad.thirdpartyad

import android.content.Context
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.mad.reward.MADRewardVideoAdAdapter
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params

/**
 * 激励视频广告填充回调。
 *
 * 三方广告加载成功后：
 * 1. 将 adapter 存入 Params
 * 2. 回调上游
 * 3. 通知 adapter 开始广告展示
 * 加载失败时将错误透传给上游。
 */
class RewardFillCallback(
    private val adapter: RewardVideoAdapter,
    private val callback: MADRewardVideoAdAdapter.LoadListener?,
    private val context: Context
) : DownloadListener2 {

    override fun onStateChanged(params: Params) {
        CoreLog.i(
            ThirdPartyAdManager.TAG,
            "third party ad manager fill success"
        )
        // The adapter goes into params before the upstream call so the listener can read
        // ad_adapter; showAd runs only after the listener returns.
        params.put(adapter, "ad_adapter")
        callback?.onStateChanged(params)
        adapter.showAd(context)
    }

    override fun onError(code: Int, errMsg: String) {
        CoreLog.i(
            ThirdPartyAdManager.TAG,
            "third party ad manager fill fail"
        )
        // With a null callback both outcomes are only logged, though showAd still runs on success.
        callback?.onError(code, errMsg)
    }
}
