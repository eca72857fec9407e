/*
 * Merges JSON payloads key by key, logging failures instead of throwing them, and copies a
 * possibly null VideoSeeInfo field by field into a VideoSeeInfo2.
 */
package com.norratra.ad.report3

import com.norratra.ad.adapter.common.stat.VideoSeeInfo
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject

/**
 * The receiver is the base and keys from originStr overwrite matching keys, so {"a":1,"b":2}
 * merged with {"b":3} gives {"a":1,"b":3}. A null originStr still parses and re-serializes the
 * receiver.
 */
internal fun String.mergeJsonStr(originStr: String?): String {
    // A blank origin returns the receiver untouched, without checking that it is valid JSON.
    if (originStr != null && originStr.isBlank()) {
        return this
    }
    // If either string fails to parse, getOrDefault returns the unchanged receiver.
    return runCatching {
        val baseJson = JSONObject(this@mergeJsonStr)
        val originJson = if (originStr != null) JSONObject(originStr) else null
        originJson?.keys()?.forEach { key ->
            runCatching {
                baseJson.put(key, originJson.opt(key))
            }.onFailure {
                CoreLog.error("mergeJsonStr", "merge key:$key fail, error:${it.message}")
            }
        }
        baseJson.toString()
    }.onFailure {
        CoreLog.errorWithThrowable("mergeJsonStr", "merge fail, error:${it.message}", it)
    }.getOrDefault(this)
}

/**
 * Mutates and returns the receiver itself, so callers chaining on the result share the same
 * object; keys from json overwrite existing ones.
 */
internal fun JSONObject.mergeJson(json: JSONObject): JSONObject {
    runCatching {
        json.keys().forEach { key ->
            runCatching {
                val value = json.opt(key)
                if (key != null) {
                    this@mergeJson.put(key, value)
                }
            }.onFailure {
                CoreLog.errorWithThrowable("mergeJsonStr", "merge key:$key fail, error:${it.message}", it)
            }
        }
    }.onFailure {
        CoreLog.errorWithThrowable("mergeJsonStr", "merge fail, error:${it.message}", it)
    }
    return this
}

/**
 * A null receiver yields a VideoSeeInfo2 whose fields are all null.
 */
internal fun VideoSeeInfo?.toPlayInfo(): VideoSeeInfo2 {
    return VideoSeeInfo2(
        videoBeginTime = this?.videoBeginTime,
        videoEndTime = this?.videoEndTime,
        videoBeginFrame = this?.videoBeginFrame,
        videoEndFrame = this?.videoEndFrame,
        videoPlayPosition = this?.videoPlayPosition,
        videoPlayType = this?.videoPlayType,
        videoEndType = this?.videoEndType,
        videoPlayError = this?.videoPlayError,
        videoDuration = this?.videoDuration,
        videoPlayDuration = this?.videoPlayDuration,
        videoReplayCount = this?.videoReplayCount
    )
}
