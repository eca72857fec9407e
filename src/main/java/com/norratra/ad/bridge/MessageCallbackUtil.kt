/*
 * Packs a result code, message, token and optional ad fields into one JSONObject, hands it to a
 * ValueCallback, then logs the result. Any exception, including one thrown by the callback, is
 * caught and logged instead of propagating.
 */
package com.norratra.ad.bridge

import android.webkit.ValueCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.LogUtil2
import org.json.JSONObject

/**
 * 正常回调业务层
 *
 * 所有回调通用方法
 */
object MessageCallbackUtil {
fun sendCallback(ret: Int,
                 msg: String? = "",
                 token: String? = "",
                 extParam: String? = null,
                 callback: ValueCallback<JSONObject>?,
                 veAdGold: Int? = null,
                 adInfo: String? = null,
                 subAdCount: Int? = null,
                 subAdInfos: String? = null
) {
    try {
        val json = JSONObject()
        json.put("ret", ret)
        json.put("msg", msg)
        json.put("token", token)
        // JSONObject.put with a null value removes the key, so a null extParam, msg or token
        // leaves that field out of the JSON.
        json.put("extParam", extParam)
        if (adInfo != null) {
            json.put("adInfo", adInfo)
        }
        if (veAdGold != null) {
            json.put("veAdGold", veAdGold)
        }
        if (subAdCount != null) {
            json.put("subAdCount", subAdCount)
        }
        if (subAdInfos != null) {
            json.put("subAdInfos", subAdInfos)
        }
        // With a null callback, the JSON is still built and logged.
        callback?.onReceiveValue(json)
        CoreLog.i("MessageUtil",
                "normalCallBack ret:$ret msg:$msg token:$token ext:$extParam veAdGold:$veAdGold subAdCount:$subAdCount")
    } catch (e: Exception) {
        LogUtil2.logException(e, StringBuilder("normalCallBack error "), "MessageUtil")
    }
}
}
