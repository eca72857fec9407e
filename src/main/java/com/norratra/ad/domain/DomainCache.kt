/*
 * Persistent key-value store under one fixed name, where DomainModeChecker keeps each key's mode,
 * fail count and last fail time.
 */
package com.norratra.ad.domain

import com.norratra.ad.storage.BaseKvStorageHolder

class DomainCache : BaseKvStorageHolder("tme_ad_domain_cache") {
    companion object {
        private val lazyInstance = lazy { DomainCache() }
    }
}
