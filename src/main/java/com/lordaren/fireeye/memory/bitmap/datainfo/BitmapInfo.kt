package com.lordaren.fireeye.memory.bitmap.datainfo

import org.json.JSONObject

/**
 * One reported bitmap: where it is drawn, its size against the view's, and why it was caught
 * ("exceed" or "invisible").
 */
class BitmapInfo(
    val pageName: String,
    val viewChain: String,
    val viewWidth: Int,
    val viewHeight: Int,
    val bitmapWidth: Int,
    val bitmapHeight: Int,
    val allocatedByteSize: Int,
    val reason: String
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("pageName", pageName)
        put("viewChain", viewChain)
        put("viewWidth", viewWidth)
        put("viewHeight", viewHeight)
        put("bitmapWidth", bitmapWidth)
        put("bitmapHeight", bitmapHeight)
        put("size", allocatedByteSize)
        put("reason", reason)
    }
}
