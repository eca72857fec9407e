package com.norratra.ad.tracking.report.splash.loss

import com.norratra.ad.report5.AttaReportManager

/**
 * Splash "loss" tracking: each step of a splash fetch (Step) and each outcome of a shown splash
 * (Action) is reported as an atta "splash_loss" event, so the server can tell at which step splash
 * shows are lost. The fetch's record time is the sequence that ties the events of one fetch.
 */
object TrackReport {
    const val ATTA_ACTION = "splash_loss"

    /** Steps of a splash fetch. */
    enum class Step(val value: String) {
        START("start"),
        AMS_START("ams_start"),
        SELECT_AMS("select_ams"),
        SELECT_FIRST("select_first"),
        SELECT_FIRST_P0("select_first_p0"),
        SELECT_FIRST_OTHER("select_first_other"),
        NO_ADS("no_ads"),
        AMS_NO_AD("ams_no_ad"),
        TIME_OUT("time_out")
    }

    /** Outcomes of a shown splash. */
    enum class Action(val value: String) {
        SHOW("show"),
        CLICK("click"),
        NFB("nfb"),
        EXPO_STRICT("expo_strict"),
        EXPO_LOOSE("expo_loose")
    }

    /**
     * Reports an outcome of the splash of the fetch [reqSeq] (its record time) in slot [posId];
     * [adSource] is the platform of the shown ad ("8" TME, "32" AMS). The ad and error fields are
     * optional.
     */
    @JvmStatic
    fun report(
        action: Action,
        ticket: String?,
        adId: String?,
        reqSeq: String?,
        uin: String?,
        errCode: String?,
        errMsg: String?,
        adSource: String?,
        ext1: String?,
        ext2: String?,
        posId: String?
    ) {
        AttaReportManager.reportAtta(
            ATTA_ACTION,
            null,
            subAction = action.value,
            posId = posId ?: "",
            code = errCode ?: adSource,
            ext = ext(uin, ticket, adId, adSource, errMsg, ext1, ext2),
            reqSeq = reqSeq
        )
    }

    internal fun ext(vararg pairs: String?): String {
        val names = arrayOf("uin", "ticket", "adId", "adSource", "errMsg", "ext1", "ext2")
        val json = org.json.JSONObject()
        pairs.forEachIndexed { i, v -> if (v != null && i < names.size) json.put(names[i], v) }
        return json.toString()
    }
}
