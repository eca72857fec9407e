/*
 * Picks, for a domain, the fastest reachable address among candidate IPs and caches it in a shared
 * map. resolve filters candidates with isValidIp, posts one probe per remaining IP to the IO pool
 * and waits up to 15 seconds on a latch that each candidate counts down once. Each probe sends an
 * HTTPS POST connected straight to the IP with the domain as Host and blocks its worker until
 * ProbeCallback reports. Successful probes compete on elapsed time through shared Ref holders.
 */
package com.norratra.ad.httpdns

import android.text.TextUtils
import com.norratra.ad.base.net.Request
import com.norratra.ad.callback.DefaultResultCallback
import com.norratra.ad.callback.IpResult
import com.norratra.ad.callback.ResultCallback
import com.norratra.ad.callback.ResultPayload
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.proto.EventReport
import com.norratra.ad.proto.ReportEvent3
import com.norratra.ad.proto.SessionInfo
import com.norratra.ad.runtime.StreamRequestBody
import com.norratra.ad.store.AppStorage
import com.norratra.ad.validation.IpValidator
import java.net.URL
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class HttpDnsResolver : ResultPayload() {
    companion object {
        /**
         * Process-wide domain-to-IP map filled by resolve and shared by every instance.
         */
        val ipCache = ConcurrentHashMap<String, String>()
    }

    /**
     * 探测 ip 可用性
     */
    fun probeViaIp(domain: String, ip: String, path: String): Boolean {
        try {
            // Any throwable from sendProbe, such as a URL whose host cannot be parsed, is reported
            // as an unreachable IP.
            val url = "https://$domain$path"
            return sendProbe(url, ip)
        } catch (t: Throwable) {
            t.printStackTrace()
            return false
        }
    }

    /**
     * https send
     */
    fun sendProbe(url: String, ip: String): Boolean {
        val tmeId = TmeAdSdk.qimei
        val sessionInfoBuilder = SessionInfo.newBuilder()
        val reportEvent3Builder = ReportEvent3.newBuilder()
        reportEvent3Builder.setSummary(tmeId)
        reportEvent3Builder.setDefaultMode()
        reportEvent3Builder.clearDeviceModel()
        reportEvent3Builder.setPosition(AppStorage.InstanceHolder.instance.getCid())
        sessionInfoBuilder.appInfo = reportEvent3Builder.build()
        val eventReportBuilder = EventReport.newBuilder()
        eventReportBuilder.setTimestamp(999999999)
        eventReportBuilder.setIndex(0)
        eventReportBuilder.setSource(1)
        sessionInfoBuilder.setNetworkInfo(eventReportBuilder.build())
        val sessionInfo = sessionInfoBuilder.build()
        val countDownLatch = CountDownLatch(1)
        val result = Ref.BooleanRef()
        val builder = Request.Builder()
        // An empty URL skips the request and returns false, the default value of a fresh
        // BooleanRef.
        if (!TextUtils.isEmpty(url)) {
            builder.setUrl(url)
            builder.businessName = "use_ip_connect"
            builder.useIpConnect = true
            builder.ip = ip
            val host = URL(url).host
            // The connection goes to ip, so the Host header carries the domain to keep the request
            // addressed to it.
            builder.putHeader("Host", host)
            builder.putHeader("Accept", "application/proto")
            builder.putHeader("Content-Type", "application/proto")
            builder.putHeader("Content-Encoding", "gzip")
            builder.body = StreamRequestBody(sessionInfo)
            builder.method = "POST"
            builder.executorType = ExecutorType.IO
            RequestClient.instance.execute(
                builder.build(),
                ProbeCallback(result, countDownLatch)
            )
            // Blocks the calling thread until ProbeCallback counts down after either a response or
            // a failure; the result is written before that countdown.
            countDownLatch.await()
        }
        return result.element
    }

    /**
     * 解析成功
     *
     */
    private fun recordFastest(
        domain: String,
        ip: String,
        startTime: Long,
        shortestTime: Ref.LongRef,
        fastestIp: Ref.ObjectRef<String>,
        latch: CountDownLatch
    ) {
        if (probeViaIp(domain, ip, "/maproxy/getPbCompressAd")) {
            // Cost runs from when resolve posted this task, so time queued in the IO pool counts
            // too, and only successful probes compete. Example: if A succeeds at 120 ms and then B
            // at 80 ms, B replaces A; if B finishes first, A's 120 is not below 80 and is dropped.
            val cost = System.currentTimeMillis() - startTime
            CoreLog.i("HttpDnsResolver", "acceptResult cost:$cost")
            if (cost < shortestTime.element) {
                shortestTime.element = cost
                fastestIp.element = ip
            }
        }
        // Counted down whatever the probe outcome, so resolve's wait ends as soon as every
        // candidate has finished.
        latch.countDown()
    }

    val sources = arrayListOf<ResultCallback>(DefaultResultCallback())
    override fun resolve(domain: String, ips: List<String>?): Boolean {
        //解析结果
        val fastestIp = Ref.ObjectRef<String>()
        val shortestTime = Ref.LongRef()
        shortestTime.element = Long.MAX_VALUE
        // A null list skips everything and returns false without calling onResolveFailed; an empty
        // list makes a zero-count latch, so the wait returns at once and the failure path runs.
        ips?.let {
            val latch = CountDownLatch(ips.size)
            // Every entry, valid or not, counts the latch down exactly once, keeping the total
            // equal to ips.size.
            ips.forEach { ip ->
                if (!isValidIp(ip)) {
                    //ip 不合法 不需要探测
                    latch.countDown()
                    return@forEach
                }
                val startTime = System.currentTimeMillis()
                // ip 有效 io 线程池操作
                ExecutorUtils.postToIo {
                    recordFastest(domain, ip, startTime, shortestTime, fastestIp, latch)
                }
            }
            //15秒超时
            latch.await(15, TimeUnit.SECONDS)

            // 解析成功的ip
            val fastestIpValue = fastestIp.element
            // After a timeout, the best IP recorded so far is used.
            if (fastestIpValue != null) {
                ipCache[domain] = fastestIpValue
                CoreLog.i(
                    "HttpDnsResolver", "acceptResult save ip " +
                        "${IpResult(fastestIpValue, domain)} "
                )
            } else {
                //解析失败
                onResolveFailed(domain)
            }
        }
        return fastestIp.element != null
    }

    private fun isValidIp(ip: String): Boolean {
        if (TextUtils.isEmpty(ip)) return false
        // Rejects empty input, addresses starting with 192.168 and the fixed loopback, all-zero
        // and broadcast IPv4 addresses, then accepts any other valid IPv4; everything else is
        // checked as IPv6.
        if (ip.startsWith("192.168") || ip == "127.0.0.1"
            || ip == "0.0.0.0"
            || ip == "255.255.255.255"
        ) {
            return false
        }

        if (IpValidator.INSTANCE.isValidIpv4Address(ip)) {
            return true
        }

        val ipv6Abbreviation = ip.contains("::")
        //只有一个::
        if (ipv6Abbreviation) {
            // More than one :: cannot be expanded to a single address, so it is rejected.
            if (ip.indexOf("::") != ip.lastIndexOf("::")) {
                return false
            }
        }
        // A single leading or trailing colon, as in :1 or 1:, is rejected; a doubled one is the
        // abbreviation.
        if ((ip.startsWith(":") && !ip.startsWith("::"))
            || (ip.endsWith(":") && !ip.endsWith("::"))
        ) {
            return false
        }
        var ipSegments = ip.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()


        // Normalizes so the :: stands for exactly one empty segment: 1:: splits to [1] and gains
        // one, ::1 splits to ["", "", 1] and loses one, and 1::2 already gives [1, "", 2].
        if (ipv6Abbreviation) {
            val segmentList = ArrayList<String>(Arrays.asList(*ipSegments))
            if (ip.endsWith("::")) {
                //尾部为 ::  |  1::     尾部需要补上一位
                segmentList.add("")
            } else if (ip.startsWith("::")) {
                //前缀为 ::    ::1
                if (!segmentList.isEmpty()) {
                    segmentList.removeAt(0)
                }
            }
            ipSegments = segmentList.toTypedArray()
        }
        if (ipSegments.size > 8) {
            return false
        }
        var count = 0
        var emptySegmentCount = 0
        for (i in ipSegments.indices) {
            val value = ipSegments[i]
            // The empty segment counts as one group, and two empties in a row are rejected.
            if (value.isEmpty()) {
                emptySegmentCount++
                if (emptySegmentCount > 1) {
                    return false
                }
                count++
                continue
            }
            emptySegmentCount = 0
            if (i == ipSegments.size - 1) {
                if (ipSegments[i].contains(".")) { //ipv4 结尾
                    if (!IpValidator.INSTANCE.isValidIpv4Address(ipSegments[i])) {
                        //非法 ipv4
                        return false
                    }
                    count += 2
                    emptySegmentCount = 0
                    continue
                }
            }
            if (value.length > 4) {
                return false
            }
            try {
                val intValue = value.toInt(16)
                if (intValue < 0 || intValue > 0xFFFF) {
                    return false
                }
                emptySegmentCount = 0
            } catch (ex: NumberFormatException) {
                return false
            }
            count++
        }
        // valid ipv6
        return if (count <= 8 && (count >= 8 || ipv6Abbreviation)) {
            true
        } else false
    }
}
