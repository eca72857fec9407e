/*
 * Runs the auto-close countdown for one mask ad on the given looper. Each message whose what
 * equals maskAd.identityKey carries the seconds left in arg1. The message is posted again a second
 * later with arg1 one lower, until the count reaches zero and the main mask closes.
 */
package com.norratra.ad.maskad

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.integration.maskad.TMEMaskType

/**
 * 自动关闭功能的handler
 **/
internal class AutoCloseHandler(private val maskAd: MaskAdImpl, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == maskAd.identityKey) {
            var timeDown = msg.arg1
            // Zero or below means the countdown is over, so an auto-close event is reported before
            // the mask closes.
            if (timeDown <= 0) {
                // 发送自动关闭的消息
                maskAd.adAsset?.onMadEvent(MadReportEvent(MadReportEvent.ACTION_AUTO_CLOSE))
                maskAd.closeMask(TMEMaskType.TYPE_MASK_MAIN)
                return
            }
            val reMsg = obtainMessage(maskAd.identityKey)
            reMsg.arg1 = --timeDown
            sendMessageDelayed(reMsg, 1000L)
        }
    }
}
