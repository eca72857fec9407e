/*
 * Exception for a failed ad load, carrying an error code, a message and optional sub-codes.
 */
package com.norratra.ad.loader

class AdLoadException(val errorCode: Int, val errorMsg: String, val reqProtocol: Long? = 0L,  val subCode: Int? = null,
                      val secondarySubCode: Int? = 0, val extraMessage: String? = null): Exception(errorMsg) {
    /** What the ad answer said on the feature splash and the dynamic splash floor (live splash). */
    var disableFeatureSplash: Int? = 0
        private set
    var dynamicSplashEcpmFloor: String? = null
        private set

    /**
     * Only this constructor sets the splash fields; subCode and secondarySubCode keep their
     * primary defaults of null and 0.
     */
    constructor(errorCode: Int, errorMsg: String, reqProtocol: Long?, disableFeatureSplash: Int?,
                dynamicSplashEcpmFloor: String?) : this(errorCode, errorMsg, reqProtocol) {
        this.disableFeatureSplash = disableFeatureSplash
        this.dynamicSplashEcpmFloor = dynamicSplashEcpmFloor
    }

    /**
     * Prints only the code, message, protocol and first sub-code, omitting the secondary sub-code,
     * extra message and splash fields.
     */
    override fun toString(): String {
        return "AdLoadException(errorCode=$errorCode," +
                " errorMsg='$errorMsg'," +
                " reqProtocol=$reqProtocol," +
                " subCode=$subCode)"
    }
}
