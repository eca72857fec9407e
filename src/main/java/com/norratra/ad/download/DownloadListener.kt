package com.norratra.ad.download

/** Older name of the download listener, [com.norratra.ad.download4.DownloadListener2]. */
typealias DownloadListener = com.norratra.ad.download4.DownloadListener2
