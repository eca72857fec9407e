/*
 * Describes one past dispatch event. Its identity is its occurrence time plus record type. The
 * timing, count and description fields are mutable and are left out of equals and hashCode, though
 * toString prints them.
 */
package com.lordaren.push.oh

class HistoryRecord(val occurTime: Long,
                    val recType: Int) {

    /**
     * Two records with equal occurTime and recType are equal even if wallTime, cpuTime, msgCount
     * or the descriptions differ.
     */
    var wallTime: Long = 0
    var cpuTime: Long = 0
    var msgCount: Int = 0
    var desc: String? = null
    var msgDesc: MsgDesc? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryRecord) return false
        if (occurTime != other.occurTime) return false
        if (recType != other.recType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = occurTime.hashCode()
        result = 31 * result + recType.hashCode()
        return result
    }

    override fun toString(): String {
        return "HistoryRecord(occurTime=$occurTime, recType=$recType, wallTime=$wallTime, cpuTime=$cpuTime, msgCount=$msgCount, desc=$desc, msgDesc=$msgDesc)"
    }
}
