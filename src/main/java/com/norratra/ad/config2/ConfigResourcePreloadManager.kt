package com.norratra.ad.config2

/** Name the web server's config methods use for [ResourcePreloadManager]. */
typealias ConfigResourcePreloadManager = ResourcePreloadManager
