package com.norratra.ad.util

/** Older name of [ViewUtils2], kept for its Kotlin callers. */
typealias ViewUtils = ViewUtils2
