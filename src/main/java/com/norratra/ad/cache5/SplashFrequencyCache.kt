package com.norratra.ad.cache5

import com.norratra.ad.storage.BaseKvStorageHolder

/**
 * Key-value storage kept under its own name.
 */
class SplashFrequencyCache : BaseKvStorageHolder("tme_client_splash_frequency")
