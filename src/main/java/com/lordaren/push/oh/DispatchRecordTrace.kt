/*
 * Bundles one snapshot of message dispatch: past history records, the record now running and the
 * pending records. These are compared by value, with null equal only to null. The mutable message
 * count, sync-barrier list and key pending list can be filled in after construction. They take no
 * part in equals, hashCode or toString.
 */
package com.lordaren.push.oh

class DispatchRecordTrace(val historyRecordList: MutableList<HistoryRecord>?,
                          val runningRecord: RunningRecord?,
                          val pendingRecordList: List<PendingRecord>?) {

    /**
     * This and the two lists below are excluded from equality, so two traces differing only here
     * compare equal.
     */
    var msgCount = 0
    var syncBarrierMsgList: MutableList<SyncBarrierMsg>? = null
    var keyPendingMsgList: MutableList<KeyPendingMsg>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DispatchRecordTrace) return false
        if (historyRecordList != other.historyRecordList) return false
        if (runningRecord != other.runningRecord) return false
        if (pendingRecordList != other.pendingRecordList) return false

        return true
    }

    /**
     * Hashes only the three constructor properties, matching equals; a null property contributes
     * 0.
     */
    override fun hashCode(): Int {
        var result = historyRecordList?.hashCode() ?: 0
        result = 31 * result + (runningRecord?.hashCode() ?: 0)
        result = 31 * result + (pendingRecordList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DispatchRecordTrace(historyRecordList=$historyRecordList, runningRecord=$runningRecord, pendingRecordList=$pendingRecordList)"
    }
}
