package com.norratra.ad.thirdparty.oaid.impl

import com.norratra.ad.ams2.AmsDeviceUtil

/**
 * The device OAID as the AMS device info gives it (memory, then the last device info, then the
 * persisted copy); empty while none is known.
 */
class OaidHelper private constructor() {

    fun getOaid(): String = try {
        AmsDeviceUtil.m10
    } catch (e: Throwable) {
        ""
    }

    companion object {
        private val INSTANCE: OaidHelper by lazy { OaidHelper() }

        @JvmStatic
        fun getInstance(): OaidHelper = INSTANCE
    }
}
