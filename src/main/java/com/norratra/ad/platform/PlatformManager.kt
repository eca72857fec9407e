package com.norratra.ad.platform

/** The platform the SDK runs on, as the ad requests name it. */
class PlatformManager private constructor() {

    fun getPlatform(): String = PLATFORM

    companion object {
        const val PLATFORM = "Android"

        private val INSTANCE = PlatformManager()

        @JvmStatic
        fun getInstance(): PlatformManager = INSTANCE
    }
}
