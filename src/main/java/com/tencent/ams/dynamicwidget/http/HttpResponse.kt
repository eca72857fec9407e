/*
 * Base class for server replies that parses the raw JSON in its constructor, reading ret_code and
 * msg; invalid JSON is only logged.
 */
package com.tencent.ams.dynamicwidget.http

import android.util.Log
import org.json.JSONObject

/**
 * description: 服务器返回内容解析
 */
abstract class HttpResponse(data: String?) {

    // 响应信息
    var msg: String? = null

    // 响应码，0返回正常
    var retCode = 0

    // 原始数据，json数据
    var data: String? = data

    /**
     * This runs during base construction, so an overriding parse executes before the subclass's
     * own property initializers.
     */
    init {
        parseData()
    }

    private fun parseData() {
        try {
            parse(data?.let { JSONObject(it) })
        } catch (e: Exception) {
            Log.d(tag, "parse failed: ${e.message}")
        }
    }

    open fun parse(json: JSONObject?) {
        retCode = json?.optInt("ret_code") ?: 0
        msg = json?.optString("msg")
    }

    /**
     * 日志标签
     */
    abstract val tag: String
}
