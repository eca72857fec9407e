package com.norratra.ad.videourl

import android.webkit.URLUtil
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.usePartPreDownload
import com.norratra.ad.util.FileUtils
import java.net.HttpURLConnection

/**
 * How an ad video is fetched for playing: either the download engine has (or is getting) the file
 * — part pre-download ads, or a file already complete in the video cache — and the player takes
 * the file or the original url without a caching proxy (the simple scheme), or the player streams a
 * network url through the local caching proxy server.
 */
object VideoUrlBuilder {

    /** True when the player needs no caching proxy for [url] (see the class comment). */
    @JvmStatic
    fun canUseSimpleProxy(url: String, posId: String, adInfo: AdInfo?): Boolean {
        return adInfo?.usePartPreDownload() == true || FileUtils.isUrlCached(url)
    }

    /**
     * True when [url] is a network url the caching proxy streams; false when the download engine
     * owns the video (or the url is no network url).
     */
    @JvmStatic
    fun isUrlValid(url: String, posId: String, adInfo: AdInfo): Boolean = checkPreloadUrl(url, posId, adInfo)

    /** [isUrlValid] for a preload whose ad may be unknown. */
    @JvmStatic
    fun checkPreloadUrl(url: String, posId: String, adInfo: AdInfo?): Boolean {
        return URLUtil.isNetworkUrl(url) && !canUseSimpleProxy(url, posId, adInfo)
    }

    /**
     * The whole length of the resource: the total of a partial answer's Content-Range (the caller
     * asks for bytes 0-0), else the Content-Length the server sent; -1 when absent or not a number.
     */
    @JvmStatic
    fun getContentLength(connection: HttpURLConnection): Long {
        connection.getHeaderField("Content-Range")?.substringAfterLast('/')?.trim()?.toLongOrNull()?.let { return it }
        return connection.getHeaderField("Content-Length")?.trim()?.toLongOrNull() ?: -1L
    }
}
