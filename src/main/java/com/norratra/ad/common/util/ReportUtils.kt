package com.norratra.ad.common.util

import org.json.JSONObject

/**
 * Helpers for stat report fields.
 */
object ReportUtils {

    /** The error info map of a stat event as the JSON object text the event carries. */
    @JvmStatic
    fun convert(errInfo: Map<String, String>): String = JSONObject(errInfo).toString()
}
