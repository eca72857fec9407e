/*
 * Keeps a process-wide map from request key to the time, in milliseconds, of the last accepted
 * request. checkAndRecord inserts a key atomically and reports whether one was already there.
 * updateRequestRecord resets the time, and deleteRequestRecord removes a record by controller id
 * so that the next request for that position counts as new.
 */
package com.norratra.ad.repeatrequest

import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader2.AdRequest
import com.norratra.ad.runtime.Params
import java.util.concurrent.ConcurrentHashMap

/**
 * <p>
 * 重复请求
 * <p>
 *
 */
public object RepeatRequestManager {
    @JvmField
    val requestRecords = ConcurrentHashMap<RepeatRequestKey, Long>()

    /**
     * 检查是否是重复请求
     * 如果不是重复请求，则记录本次请求时间
     */
    public fun checkAndRecord(request: AdRequest): Boolean {
        val requestKey = RepeatRequestKey(request.params, request.slotId)
        val currentTime = System.currentTimeMillis()
        // putIfAbsent keeps the older timestamp when a record exists, and among concurrent callers
        // with equal keys only one gets null back.
        val existObj = requestRecords.putIfAbsent(requestKey, currentTime)
        val result = existObj != null
        CoreLog.d(
            TAG,
            "[checkRepeatAndRecord]" +
                    "--result:$result, " +
                    "request:${requestKey.controllerId}"
        )
        return result
    }

    /**
     * 更新请求时间
     */
    public fun updateRequestRecord(params: Params, slotId: String) {
        val requestKey = RepeatRequestKey(params, slotId)
        CoreLog.d(TAG, "[updateRequestRecord]--request:${requestKey.controllerId}")
        // A put on an existing key keeps the old key object, so removing first makes the new key,
        // with its controllerId, the stored one that deleteRequestRecord later matches.
        requestRecords.remove(requestKey)
        requestRecords[requestKey] = System.currentTimeMillis()
    }

    public fun deleteRequestRecord(params: Params, slotId: String) {
        val moduleConfig = PosConfigManager.getPosConfig(slotId, false)
        // The interceptor records nothing for positions that allow repeats, so there is nothing to
        // remove.
        if (moduleConfig?.allowRepeatRequest == 1) {
            return
        }
        val controllerId = params.getInt("ad_controller_id", 0)
        CoreLog.d(TAG, "[deleteRequestRecord]--id:$controllerId")
        // Matching is by controller id, not by position, and a missing ad_controller_id is read as
        // 0.
        val delKeySet: MutableList<RepeatRequestKey> = keys.filter {
            CoreLog.d(TAG, "[deleteRequestRecord] adRequest:${it.controllerId}")
            it.controllerId == controllerId
        }.toMutableList()
        if (delKeySet.isEmpty()) {
            CoreLog.i(TAG, message = "[deleteRecord]--record not fond")
        } else {
            // Only the first matching key is removed, even if several keys share the controller
            // id.
            val requestKey = delKeySet[0]
            val delSuccess = requestRecords.remove(requestKey) != null
            CoreLog.d(TAG, "[deleteRecord]--delete record(${requestKey.slotId}) success:$delSuccess")
        }
    }

    private val keys: MutableSet<RepeatRequestKey>
        get() {
            return requestRecords.keys
        }

    private const val TAG = "AdRepeatRequestManager"
}
