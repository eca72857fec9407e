package com.norratra.ad.tracking.report.splash.loss

import com.norratra.ad.report5.AttaReportManager

/**
 * Reports the steps of a splash fetch for the loss tracking ([TrackReport]): the step, the time
 * since the fetch started ([recordTime], also the sequence of the fetch), the user and the slot.
 */
object TrackReporter {
    @JvmStatic
    fun reportStep(step: TrackReport.Step, ext: String?, recordTime: Long, uin: String?, errMsg: String?, posId: String?) {
        AttaReportManager.reportAtta(
            TrackReport.ATTA_ACTION,
            null,
            subAction = step.value,
            timeCost = System.currentTimeMillis() - recordTime,
            posId = posId ?: "",
            ext = TrackReport.ext(uin, null, null, null, errMsg, ext),
            reqSeq = recordTime.toString()
        )
    }
}
