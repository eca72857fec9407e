package com.norratra.ad.download

/** Older name of the download request, [com.norratra.ad.download4.DownloadRequest2]. */
typealias DownloadRequest = com.norratra.ad.download4.DownloadRequest2
