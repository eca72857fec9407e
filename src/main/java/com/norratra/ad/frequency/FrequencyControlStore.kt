package com.norratra.ad.frequency

import com.norratra.ad.storage.BaseKvStorageHolder

/**
 * Keys are built as posId_guid plus a suffix, so all positions and users share this one store.
 */
internal class FrequencyControlStore : BaseKvStorageHolder("common_frequency_control")
