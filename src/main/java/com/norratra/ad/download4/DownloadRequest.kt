package com.norratra.ad.download4

/** Older name of [DownloadRequest2]. */
typealias DownloadRequest = DownloadRequest2
