package com.norratra.ad.util

/** Older name of [NetworkUtils2], kept for its Kotlin callers. */
typealias NetworkUtils = NetworkUtils2
