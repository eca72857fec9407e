/*
 * Copies the identifying fields of an android.os.Message into plain immutable values, turning obj,
 * target and callback into strings. The snapshot therefore holds no reference to the Message,
 * which the platform recycles after dispatch, nor to its handler or payload. Equality covers all
 * six fields, so two snapshots match when every number and string matches.
 */
package com.lordaren.push.oh

import android.os.Message

class MsgDesc(val what: Int,
              val arg1: Int,
              val arg2: Int,
              val obj: String?,
              val target: String?,
              val callback: String?) {

    companion object {
        /**
         * Returns null for a null message; otherwise it reads what, arg1 and arg2 as they are and
         * stringifies the three references. Any reference that is null stays null rather than
         * becoming text.
         */
        @JvmStatic
        fun fromMessage(msg: Message?): MsgDesc? {
            if (msg != null) {
                // Inside run, the bare names what, arg1, obj, target and callback resolve to the
                // message's own fields.
                msg.run {
                    return MsgDesc(what, arg1, arg2,
                            obj?.toString(),
                            target?.toString(),
                            callback?.toString())
                }
            }
            return null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MsgDesc) return false
        if (what != other.what) return false
        if (arg1 != other.arg1) return false
        if (arg2 != other.arg2) return false
        if (obj != other.obj) return false
        if (target != other.target) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = what.hashCode()
        result = 31 * result + arg1.hashCode()
        result = 31 * result + arg2.hashCode()
        result = 31 * result + (obj?.hashCode() ?: 0)
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MsgDesc(what=$what, arg1=$arg1, arg2=$arg2, obj=$obj, target=$target, callback=$callback)"
    }
}
