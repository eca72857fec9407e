/*
 * Map key for repeat-request records that identifies a request by position: real_pos_id when it is
 * not blank, otherwise the slot id. slotId and controllerId are carried along for lookup and
 * logging, but equals and hashCode ignore them.
 */
package com.norratra.ad.repeatrequest

import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params

/**
 * 重复请求记录的键，只按 posId 判等
 */
public class RepeatRequestKey(
    params: Params,
    slotId: String
) {
    public val slotId: String = slotId
    public val posId: String = params.getString("real_pos_id").takeIf { !it.isBlank() } ?: slotId
    public val controllerId: Int = params.getInt("ad_controller_id")

    public override fun equals(other: Any?): Boolean {
        if (other !is RepeatRequestKey) return false
        CoreLog.i(TAG, message = "equalsInternal other.posId:" + other.posId + ", this.posId:" + posId)
        return other.posId == posId
    }

    public override fun hashCode(): Int {
        // This equals 32 times the posId hash, which stays consistent with equals because both
        // depend only on posId.
        return 31 * posId.hashCode() + posId.hashCode()
    }

    private companion object {
        private val TAG = "AdRequestRecord"
    }

}
