/*
 * Builds a copy of the incoming load params with fields from a JSON request added: a preload flag,
 * a show-limit type, keys merged into the existing custom_param map, and an experiment ID array.
 * The copy replaces the input only if every step finishes. Any exception outside the nested
 * custom_param parse is logged, and the original object is returned unchanged.
 */
package com.norratra.ad.bridge

import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.LogUtil2
import com.norratra.ad.runtime.Params
import org.json.JSONObject

/**
 * 转换参数
 */
object LoadAdParamsConverter {
fun convertParams(loadAdParams: LoadAdParams, logTag: String, jsonObject: JSONObject, preloadJsConfig: Boolean): LoadAdParams {
    var result = loadAdParams
    val newParams = LoadAdParams.newBuilder().build()
    try {
        newParams.params.map.putAll(loadAdParams.params.map)
        val customParam = newParams.params.getMap("custom_param") as? MutableMap<String, Any>

        // A missing or non-object msg_ad_req_info makes this constructor throw. When that happens,
        // preload and limit_show_type are not applied either, and the original params come back.
        val msgAdReqInfo = JSONObject(jsonObject.optString("msg_ad_req_info"))
        val experimentOriginValue = msgAdReqInfo.optString("custom_param")
        val experimentIds = msgAdReqInfo.optJSONArray("experimentId")
        // This is true only when the request has preload 1 and the caller's config allows it; for
        // example, preload 1 with preloadJsConfig false gives false.
        val preload = jsonObject.optInt("preload") == 1 && preloadJsConfig
        newParams.params.putBoolean("preload", preload)
        val limitShowType = jsonObject.optInt("limit_show_type", 0)
        newParams.params.putInt("limit_show_type", limitShowType)
        // A malformed custom_param string is only logged by the inner catch, so the experiment IDs
        // are still applied.
        if (experimentOriginValue.length > 0) {
            try {
                val obj = JSONObject(experimentOriginValue)
                val keys = obj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = obj.opt(key)
                    // Values are written only into a custom_param map that already exists in the
                    // copied params; otherwise they are dropped.
                    if (value != null && customParam != null) {
                        customParam[key] = value
                    }
                }
            } catch (e: Exception) {
                CoreLog.error(logTag, "customParam paramsCovert ${e.message}")
            }
        }

        if (experimentIds != null && experimentIds.length() > 0) {
            val experimentIdList = mutableListOf<String>()
            val size = experimentIds.length()
            for (i in 0 until size) {
                experimentIdList.add(experimentIds.getString(i))
            }
            newParams.params.putStringArray("experiment_id", experimentIdList.toTypedArray())
        }
        result = newParams
    } catch (e: Exception) {
        LogUtil2.logException(e, StringBuilder("paramsCovert "), logTag)
    }
    CoreLog.i(logTag, "paramsCovert end $result")
    return result
}
}
