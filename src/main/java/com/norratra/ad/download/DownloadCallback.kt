package com.norratra.ad.download

/** Download progress callback; same members as [com.norratra.ad.download4.DownloadListener2]. */
typealias DownloadCallback = com.norratra.ad.download4.DownloadListener2
