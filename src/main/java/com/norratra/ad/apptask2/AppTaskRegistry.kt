/*
 * Holds one process-wide thread-safe map from string keys to AppDownloadAd instances.
 */
package com.norratra.ad.apptask2

import java.util.concurrent.ConcurrentHashMap

object AppTaskRegistry {

    val registry = ConcurrentHashMap<String, AppDownloadAd>()
}
