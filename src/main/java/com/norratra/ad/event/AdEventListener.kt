/*
 * Dispatches result events to abstract handlers by event code. 10001 goes to onEventReceived, and
 * 10002 goes to onAdError with errCode and errMsg from extras, defaulting to 0 and "". 10004 goes
 * to onAdStarted and 10005 to onAdClosed. Any other code reaches no handler.
 */
package com.norratra.ad.event

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.model.AdEvent
import com.norratra.ad.runtime.ResultCallback

/**
 * 广告回调
 * 广告相关事件回调
 */

public abstract class AdEventListener : ResultCallback {
    /**
     * 广告事件触发
     */
    public abstract fun onEventReceived(event: AdEvent)

    /**
     * 事件处理完成
     */
    public abstract fun onEventHandled(event: AdEvent)

    /**
     * 分发广告事件
     */
    public final override fun onResult(event: AdEvent) {
        when (event.event) {
            10001 -> onEventReceived(event)
            10002 -> onAdError(
                AdError(
                    event.extra.getInt("errCode", 0),
                    event.extra.getString("errMsg", "")
                )
            )
            10004 -> onAdStarted()
            10005 -> onAdClosed()
        }
        // onEventHandled runs after every event, including codes no branch matched.
        onEventHandled(event)
    }

    /**
     * 广告出错
     * @param adError 广告错误
     */
    public abstract fun onAdError(adError: AdError)

    /**
     * 广告启动
     */
    public abstract fun onAdStarted()

    /**
     * 广告关闭
     */
    public abstract fun onAdClosed()
}
