/*
 * Describes a sync barrier found among pending messages by its index, how long it has blocked and
 * an optional message snapshot. All three values are immutable and all are compared by equals and
 * folded into hashCode.
 */
package com.lordaren.push.oh

class SyncBarrierMsg(val index: Int,
                     val blockTime: Long,
                     val msgDesc: MsgDesc?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncBarrierMsg) return false
        if (index != other.index) return false
        if (blockTime != other.blockTime) return false
        if (msgDesc != other.msgDesc) return false

        return true
    }

    /**
     * Folds the fields in declaration order, so the same field values always produce the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + blockTime.hashCode()
        result = 31 * result + (msgDesc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SyncBarrierMsg(index=$index, blockTime=$blockTime, msgDesc=$msgDesc)"
    }
}
