/*
 * Key-value storage bound to the store name tme_ad_clicked_ad.
 */
package com.norratra.ad.clickcache

import com.norratra.ad.storage.BaseKvStorageHolder

class ClickAdStorage : BaseKvStorageHolder(
    "tme_ad_clicked_ad"
)
