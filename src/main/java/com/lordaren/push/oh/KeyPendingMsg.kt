/*
 * Describes a pending message judged key, by how long it has been blocked and by a required text
 * description. It also holds an optional message snapshot. All three properties are immutable and
 * all take part in equality.
 */
package com.lordaren.push.oh

class KeyPendingMsg(val blockTime: Long,
                    val desc: String,
                    val msgDesc: MsgDesc?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyPendingMsg) return false
        if (blockTime != other.blockTime) return false
        if (desc != other.desc) return false
        if (msgDesc != other.msgDesc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = blockTime.hashCode()
        // desc is non-null here, so it is hashed directly. Only msgDesc needs the null-to-0
        // fallback.
        result = 31 * result + desc.hashCode()
        result = 31 * result + (msgDesc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "KeyPendingMsg(blockTime=$blockTime, desc=$desc, msgDesc=$msgDesc)"
    }
}
