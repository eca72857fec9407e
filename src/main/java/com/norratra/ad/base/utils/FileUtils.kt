package com.norratra.ad.base.utils

/** The SDK's file helper, [com.norratra.ad.util.FileUtils]. */
typealias FileUtils = com.norratra.ad.util.FileUtils
