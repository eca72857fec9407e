/*
 * Runs the repeating main-domain probe for one DomainModeChecker. Message 100001 arrives on the
 * handler's looper, and the probe itself is moved to an IO thread because detectMainDomain blocks
 * until the request finishes. A failed probe re-posts the same message after the configured delay,
 * so probing continues until one succeeds.
 */
package com.norratra.ad.domain

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.domain.HostRegistry.DomainCallback
import com.norratra.ad.log2.CoreLog

class DetectHandler(val checker: DomainModeChecker, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // 100001: 探测主域名
            100001 -> {
                // Drops any other queued 100001 messages, so one trigger runs a single probe.
                removeMessages(100001)
                postToIo {
                    checkMainDomain(checker, this)
                }
            }
        }
    }

    companion object {
        fun checkMainDomain(checker: DomainModeChecker, handler: DetectHandler) {
            CoreLog.i("DomainModeChecker", "start checkMainDomain key: ${checker.key} ")
            /**
             *  1.探测主域名，检测通过后将当前模式变更为主域名模式
             *  2.探测失败后，根据探测间隔重新发起探测
             */
            if (DomainModeChecker.detectMainDomain(checker)) {
                // Success forces MAIN through changeDomain, which also clears the fail counters
                // and notifies listeners.
                checker.changeDomain(DomainCallback.MAIN)
            } else {
                // domainDetectTime is in seconds; when it is null the retry comes after 180 * 1000
                // = 180000 ms.
                handler.sendEmptyMessageDelayed(
                    100001,
                    (checker.domainConfig.domainDetectTime?.toLong() ?: 180L) * 1000
                )
            }
        }
    }
}
