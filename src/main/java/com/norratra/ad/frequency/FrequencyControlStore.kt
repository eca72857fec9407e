package com.norratra.ad.frequency

import com.norratra.ad.storage.BaseKvStorageHolder

/**
 * Keys are built as posId_guid plus a suffix, so all positions and users share this one store.
 */
internal class FrequencyControlStore : BaseKvStorageHolder("common_frequency_control") {
    /** Key of the max exposure count of a posId_guid key, as FreqExpoManager stores it. */
    fun getMaxExpoKey(key: String) = "${key}_maxExpoTimes"

    /** Key of the exposure count of a posId_guid key, as FreqExpoManager stores it. */
    fun getPosExpoKey(key: String) = "${key}_posIdExpoTimes"
}
