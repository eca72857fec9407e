package com.norratra.ad.http

/** Older name of [MediaType2], kept for its Kotlin callers. */
typealias MediaType = MediaType2
