package com.norratra.ad.concurrent

/**
 * The thread pools of [ExecutorUtils]; [threadName] is the prefix of the pool's thread names.
 */
enum class ExecutorType(val threadName: String) {
    SERIAL("TMEAds-SERIAL"),
    IDLE("TMEAds-IDLE"),
    IO("TMEAds-IO"),
    RBG("TMEAds-RBG"),
    AD_REQ("TMEAds-AD-REQ"),
    URGENT("TMEAds-URGENT"),
    FALLBACK("TMEAds-FALLBACK"),

    /** Downloads run on the IO pool. */
    DOWNLOAD("TMEAds-IO")
}
