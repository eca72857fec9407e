package com.norratra.ad.util

/** Older name of [DeviceUtils2], kept for its Kotlin callers. */
typealias DeviceUtils = DeviceUtils2
