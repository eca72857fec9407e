package com.norratra.ad.http

/** Older name of [RequestBody2], kept for its Kotlin callers. */
typealias RequestBody = RequestBody2
