package com.norratra.ad.appcontext

/**
 * Older name of [AppUtils2] (application context lookup, debug checks), kept for its Kotlin callers.
 */
typealias AppUtils = AppUtils2
