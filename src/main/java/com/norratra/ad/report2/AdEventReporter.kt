/*
 * Builds AttaReport records for splash ad selection and display and passes each one to
 * AttaReportManager.report. Both methods follow the same pattern. The mask resets chosen
 * parameters to defaults, and the remaining values fill the report. Elapsed time is measured from
 * a start timestamp to the current clock. Nullable member level and times are stored as Long, with
 * 0 in place of null. Only reportSelect returns the report it sent.
 */
package com.norratra.ad.report2

import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

public object AdEventReporter {

    // Each set bit of mask makes the matching parameter fall back to its default value.
    @JvmStatic
    public fun reportSelect(
        subAction: String,
        adInfo: AdInfo?,
        startTime: Long?,
        uin: String?,
        reserved: String?,
        hotLaunch: Boolean?,
        posId: String?,
        code: String?,
        reqSeq: String?,
        adId: String?,
        adSource: String?,
        ext: String?,
        reqProtocol: Long?,
        memberLevel: Int?,
        times: Int?,
        mask: Int
    ): AttaReport {
        val info = if ((mask and 0x2) != 0) null else adInfo
        val start = if ((mask and 0x4) != 0) null else startTime
        val launch = if ((mask and 0x20) != 0) null else hotLaunch
        val resultCode = if ((mask and 0x80) != 0) null else code
        val seq = if ((mask and 0x100) != 0) null else reqSeq
        val defaultAdId = if ((mask and 0x200) != 0) null else adId
        val source = if ((mask and 0x400) != 0) null else adSource
        val extra = if ((mask and 0x800) != 0) null else ext
        // Unlike the other masked values, a masked protocol becomes 0L rather than null, though an
        // unmasked null still passes through.
        val protocol = if ((mask and 0x1000) != 0) 0L else reqProtocol
        val level = if ((mask and 0x2000) != 0) null else memberLevel
        val count = if ((mask and 0x4000) != 0) null else times
        CoreLog.log("AttaSplashReport", "attaReportSelect SubAction: $subAction startTime\uff1a$start")
        val attaReport = AttaReport("select")
        // The cost is the time since start, for example start 1000 and now 1500 give 500 ms, and
        // it stays null when no start time is known.
        attaReport.timeCost = if (start == null) null else System.currentTimeMillis() - start
        attaReport.subAction = subAction
        // Without a sequence, the start time is used as the sequence. If both are null, Kotlin's
        // null.toString() stores the text "null".
        attaReport.reqSeq = seq ?: start.toString()
        attaReport.uin = uin
        // The ad's own base.cl takes priority, and the adId argument is only a fallback.
        attaReport.adId = info?.base?.cl ?: defaultAdId
        attaReport.hotLaunch = launch
        attaReport.posId = posId
        attaReport.code = resultCode
        // The priority here is the reverse of adId: the explicit adSource wins, and the ad's
        // base.adSource is the fallback.
        attaReport.adSource = source ?: info?.base?.adSource?.toString()
        attaReport.ext = extra
        attaReport.reqProtocol = protocol
        attaReport.memberLevel = level?.toLong() ?: 0L
        attaReport.times = count?.toLong() ?: 0L
        AttaReportManager.report(attaReport)
        return attaReport
    }

    // Each set bit of mask makes the matching parameter fall back to its default value.
    @JvmStatic
    public fun reportShow(
        reqSeq: String?,
        uin: String?,
        adSource: String?,
        posId: String?,
        adId: String?,
        hotLaunch: Boolean?,
        ext: String?,
        code: Int?,
        memberLevel: Int?,
        times: Int?,
        mask: Int
    ) {
        val id = if ((mask and 0x20) != 0) null else adId
        val launch = if ((mask and 0x40) != 0) null else hotLaunch
        val extra = if ((mask and 0x80) != 0) null else ext
        val resultCode = if ((mask and 0x100) != 0) 0 else code
        val level = if ((mask and 0x200) != 0) null else memberLevel
        val count = if ((mask and 0x400) != 0) null else times
        // reqSeq doubles as the start timestamp. For example, reqSeq "1000" with now at 1250 gives
        // a timeCost of 250, and non-numeric text gives a null cost.
        val startTime = reqSeq?.toLongOrNull()
        val timeCost = if (startTime != null) System.currentTimeMillis() - startTime else null
        val attaReport = AttaReport("show")
        attaReport.reqSeq = reqSeq
        attaReport.uin = uin
        attaReport.adSource = adSource
        attaReport.posId = posId
        attaReport.adId = id
        attaReport.hotLaunch = launch
        attaReport.timeCost = timeCost
        attaReport.ext = extra
        attaReport.code = resultCode.toString()
        attaReport.memberLevel = level?.toLong() ?: 0L
        attaReport.times = count?.toLong() ?: 0L
        AttaReportManager.report(attaReport)
    }
}
