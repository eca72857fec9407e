/*
 * Describes a pending message by how long it has been blocked, an optional description and an
 * optional message snapshot. The mutable msgCount begins at 1. It is left out of equals and
 * hashCode but shown by toString.
 */
package com.lordaren.push.oh

class PendingRecord(val blockTime: Long,
                    val desc: String?,
                    val msgDesc: MsgDesc?) {

    /**
     * Records with equal blockTime, desc and msgDesc compare equal even when their counts differ.
     */
    var msgCount: Int = 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingRecord) return false
        if (blockTime != other.blockTime) return false
        if (desc != other.desc) return false
        if (msgDesc != other.msgDesc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = blockTime.hashCode()
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (msgDesc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PendingRecord(blockTime=$blockTime, msgCount=$msgCount, desc=$desc, msgDesc=$msgDesc)"
    }
}
