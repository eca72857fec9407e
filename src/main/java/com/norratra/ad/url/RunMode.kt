package com.norratra.ad.url

/**
 * Server environment the SDK talks to: the release ad servers, or the test ones (debug init).
 */
enum class RunMode {
    RELEASE,
    TEST
}
