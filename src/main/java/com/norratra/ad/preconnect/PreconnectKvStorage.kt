package com.norratra.ad.preconnect

import com.norratra.ad.storage.BaseKvStorageHolder

/**
 * Key-value store "tme_ad_preconnect": when the last preconnect request was sent.
 */
class PreconnectKvStorage : BaseKvStorageHolder("tme_ad_preconnect")
