/*
 * Holds the storage key names for the ad cache and frequency records.
 */
@file:JvmName("CacheKeys")

package com.norratra.ad.cache5

@JvmField
val cacheKeys = arrayOf("SP_FREQ_CHANNEL_IDS_LAST_EXP", "tme_ad_vl_cache", "tme_ad_reward_cache", "tme_ad_native_cache", "tme_ad_mask_priority", "tme_ad_download_bs")
