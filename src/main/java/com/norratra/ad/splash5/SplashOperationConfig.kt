package com.norratra.ad.splash5

import com.norratra.ad.storage.BaseKvStorageHolder

/**
 * 运营开屏广告配置的 KV 存储
 */
internal class SplashOperationConfig : BaseKvStorageHolder("tme_ad_operation_splash")
