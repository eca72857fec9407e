package com.norratra.ad.core.env

/**
 * Server environment of the SDK's config and stat APIs.
 */
enum class Env {
    ABROAD_PROD,
    ABROAD_TEST
}
