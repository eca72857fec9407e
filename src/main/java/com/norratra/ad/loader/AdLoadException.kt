package com.norratra.ad.loader

/**
 * toString lists only errorCode, errorMsg, reqProtocol and subCode; secondarySubCode and
 * extraMessage stay out of it.
 */
class AdLoadException(val errorCode: Int, val errorMsg: String, val reqProtocol: Long? = 0L,  val subCode: Int? = null,
                      val secondarySubCode: Int? = 0, val extraMessage: String? = null): Exception(errorMsg) {
    override fun toString(): String {
        return "AdLoadException(errorCode=$errorCode," +
                " errorMsg='$errorMsg'," +
                " reqProtocol=$reqProtocol," +
                " subCode=$subCode)"
    }
}
