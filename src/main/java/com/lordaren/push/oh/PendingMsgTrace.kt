/*
 * Summarizes a queue's pending messages: pending records, a pending message count, and lists of
 * sync barriers and key pending messages. All four values are immutable, held as read-only lists,
 * and all take part in equals and hashCode. pendingMsgCnt is stored separately from the list, so
 * it need not equal the list's size.
 */
package com.lordaren.push.oh

class PendingMsgTrace(val pendingRecordList: List<PendingRecord>?,
                      val pendingMsgCnt: Int,
                      val syncBarrierMsgList: List<SyncBarrierMsg>?,
                      val keyPendingMsgList: List<KeyPendingMsg>?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingMsgTrace) return false
        if (pendingRecordList != other.pendingRecordList) return false
        if (pendingMsgCnt != other.pendingMsgCnt) return false
        if (syncBarrierMsgList != other.syncBarrierMsgList) return false
        if (keyPendingMsgList != other.keyPendingMsgList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pendingRecordList?.hashCode() ?: 0
        // Mixing the count in between the lists means that traces with identical lists but
        // different counts usually hash differently.
        result = 31 * result + pendingMsgCnt.hashCode()
        result = 31 * result + (syncBarrierMsgList?.hashCode() ?: 0)
        result = 31 * result + (keyPendingMsgList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PendingMsgTrace(pendingRecordList=$pendingRecordList, pendingMsgCnt=$pendingMsgCnt, syncBarrierMsgList=$syncBarrierMsgList, keyPendingMsgList=$keyPendingMsgList)"
    }
}
