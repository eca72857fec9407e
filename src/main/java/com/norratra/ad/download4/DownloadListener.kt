package com.norratra.ad.download4

/** Older name of [DownloadListener2]. */
typealias DownloadListener = DownloadListener2
