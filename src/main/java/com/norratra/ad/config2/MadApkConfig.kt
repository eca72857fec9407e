package com.norratra.ad.config2

import com.norratra.ad.storage.KvStorageManager

/**
 * Config of the MAD operation splash as the server sent it: OperationSplashPreloader saves the
 * splash config text here; it stays stored for the next start.
 */
object MadApkConfig {
    private const val STORAGE_NAME = "tme_ad_mad_apk_config"
    private const val KEY_OPERATE_CONFIG = "operate_config"

    @JvmStatic
    fun setOperateConfig(config: String) {
        KvStorageManager.getStorage(STORAGE_NAME).put(KEY_OPERATE_CONFIG, config)
    }

    /** The last saved operation splash config, "" when none was saved. */
    @JvmStatic
    fun getOperateConfig(): String = KvStorageManager.getStorage(STORAGE_NAME).getString(KEY_OPERATE_CONFIG, "")
}
