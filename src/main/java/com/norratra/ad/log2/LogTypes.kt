/*
 * Supplies one shared AdLogger per ad kind, differing only in the bracketed tag prefix, plus an
 * EmptyLogHolder; getRewardAdType returns the same REWARD_AD instance each time.
 */
package com.norratra.ad.log2

/**
 * 在AdLogger的基础上提供分类，不同的场景日志打印增加各自的前缀。
 */
object LogTypes {
    fun getRewardAdType(): RewardAdLogger {
        return REWARD_AD
    }

    class Splash  : AdLogger() {
        override fun getTag() = "[Splash]"
    }

    class RewardAdLogger : AdLogger() {
        override fun getTag() = "[RewardAd]"
    }

    class NativeLogger : AdLogger() {
        override fun getTag() = "[Native]"
    }

    class HybridCache : AdLogger() {
        override fun getTag() = "[HybridCache]"
    }

    val SPLASH = Splash()
    val REWARD_AD = RewardAdLogger()
    val NATIVE = NativeLogger()
    val HYBRID_CACHE = HybridCache()
    val EMPTY = EmptyLogHolder()
}
