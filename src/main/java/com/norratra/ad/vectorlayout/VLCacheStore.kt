/*
 * Key-value storage under the name "tme_ad_vl_cache", with a lazily created shared instance.
 */
package com.norratra.ad.vectorlayout

import com.norratra.ad.storage.BaseKvStorageHolder

class VLCacheStore : BaseKvStorageHolder("tme_ad_vl_cache") {

    companion object {
        val create = lazy {
            VLCacheStore()
        }
    }

}
