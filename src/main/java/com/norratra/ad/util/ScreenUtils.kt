package com.norratra.ad.util

/** Older name of [ScreenUtils2], kept for its Kotlin callers. */
typealias ScreenUtils = ScreenUtils2
