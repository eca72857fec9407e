package com.norratra.ad.downloadapi

/** A download whose request asks to skip the cached file. */
interface DownloadStateful {
    val isIgnoreCache: Boolean
}
