package com.norratra.ad.core

/** Older name of [TmeAdSdk] (the SDK's global state and init), kept for its Kotlin callers. */
typealias AdCore = TmeAdSdk
