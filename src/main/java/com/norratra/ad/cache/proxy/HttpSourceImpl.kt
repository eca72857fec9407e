/*
 * Fetches the length of a remote media URL and streams its bytes over HttpURLConnection.
 * fetchContentLength takes the length from an existing download task first, then from
 * ConnectionCache, and only then from a one-byte range probe that also records whether ranges are
 * supported. initFirstConnection opens a full request and wraps its body in a buffered stream,
 * which readInto then consumes, so readInto needs a successful initFirstConnection first.
 * downloadInfo, contentType, httpConnection and inputStream are the state these calls share.
 */
package com.norratra.ad.cache.proxy

import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.netcache.ConnectionCache
import com.norratra.ad.videourl.VideoUrlBuilder
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.download4.DownloadTask
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.NetworkUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.net.URL

class HttpSourceImpl(val url: String, val useCache: Boolean) {

    companion object {
        private const val TAG = "HttpSourceImpl"
    }

    var httpConnection: HttpURLConnection? = null
    var inputStream: BufferedInputStream? = null
    var contentType = ""
    /**
     * Read by openConnection: when true it adds the Range header for bytes 0-0.
     * initFirstConnection clears it only while its own request is being opened.
     */
    private var probeFirstByte = true

    /**
     * Keyed by the MD5 of url and placed in the video directory; fetchContentLength fills
     * contentLength and initFirstConnection fills totalBytes.
     */
    val downloadInfo = DownloadTask(
        url,
        EncryptManager.computeMd5(url),
        File(FileUtils.getVideoDir())
    )

    /**
     * Content length of the source, or -1 on failure.
     *
     * @return long
     */
    fun fetchContentLength(): Long {
        // Stays null unless the network probe runs, so the finally block disconnects only a probe
        // connection.
        var connection: HttpURLConnection? = null
        try {
            val appContext = TmeAdSdk.getAppContext()
            val downloader = DownloadManager.getInstance(appContext).getTask(url)
            if (downloader != null) {
                CoreLog.debug(
                    TAG,
                    "download info length = ${downloader.downloadInfo?.contentLength}"
                )
                val localInfo = downloader.downloadInfo
                // Long.MIN_VALUE and 0 are treated as an unknown length, so the lookup falls
                // through to the cache or the network.
                if (localInfo != null
                    && localInfo.contentLength != Long.MIN_VALUE && localInfo.contentLength != 0L
                ) {
                    downloadInfo.contentLength = localInfo.contentLength
                    if (AppUtils.isDebugMode()) {
                        CoreLog.info(
                            "ReflectProxyLogger",
                            "$TAG >> http source impl, fetchContentLength, local download info"
                        )
                    }
                    return downloadInfo.contentLength
                }
            }
            val entry = ConnectionCache.cache[url]
            // A cached entry is used only when useCache is true; otherwise a fresh probe runs and
            // refreshes the entry.
            if (useCache && entry != null) {
                if (AppUtils.isDebugMode()) {
                    CoreLog.info(
                        "ReflectProxyLogger",
                        "$TAG >> http source impl, fetchContentLength, local connection info"
                    )
                }
                return entry.length
            } else {
                connection = openConnection()//查看长度是走的oepnConnection
                var contentLen = VideoUrlBuilder.getContentLength(connection)
                val cacheKey = url
                val responseCode = connection.responseCode
                // The probe asks for bytes=0-0, so 206 means ranges work (true), 200 means the
                // server sent the whole body (false), and any other code leaves support unknown
                // (null).
                val supportsRange = when(responseCode){ HttpURLConnection.HTTP_OK->false
                    HttpURLConnection.HTTP_PARTIAL -> true
                    else ->null
                }
                // http status code 200 => not support, 206 => support
                ConnectionCache.cache[cacheKey]?.apply {
                    // An existing entry keeps its stored length and only gets the new range flag;
                    // a new entry stores the probed length. The value returned is still the probed
                    // contentLen.
                    ConnectionCache.cache[cacheKey] = ConnectionCache.Entry(supportsRange, length)
                } ?: ConnectionCache.cache.put(
                    cacheKey,
                    ConnectionCache.Entry(supportsRange, contentLen)
                )
                // Captured from the probe so the content type is known before any full request is
                // made.
                contentType = connection.contentType.orEmpty()
                downloadInfo.contentLength = contentLen
                CoreLog.info(TAG, "fetchContentLength, $contentLen")
                if (AppUtils.isDebugMode()) {
                    CoreLog.info(
                        "ReflectProxyLogger",
                        "$TAG >> http source impl, fetchContentLength, online"
                    )
                }
                return contentLen
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including too many redirects, is reported as -1, so callers must treat
            // a negative length as an error.
            return -1
        } finally {
            NetworkUtils.safeDisconnect(connection)
        }
    }

    fun openConnection(): HttpURLConnection {
        var httpUrlConnection: HttpURLConnection
        // Works on a local copy so that appending the parameter and following redirects never
        // change the url property.
        var url = url
        var redirectCount = 0
        // Local ping URLs are left as they are. Example: ".../v.mp4" becomes
        // ".../v.mp4?proxy_a=0", and ".../v.mp4?id=1" becomes ".../v.mp4?id=1&proxy_a=0".
        if (!(url.contains("127.0.0.1") && url.contains("/ping"))){
            if (url.contains("?")) {
                url += "&proxy_a=0"
            } else {
                url += "?proxy_a=0"
            }
        }
        do {
            val con = URL(url).openConnection()
            httpUrlConnection = con as HttpURLConnection
            // When probing, asks for only the first byte, so a 206 reply shows range support without
            // downloading the body.
            if (probeFirstByte) {
                httpUrlConnection.setRequestProperty("Range", "bytes=0-0")
            }
            httpUrlConnection.connectTimeout = 10_000
            httpUrlConnection.readTimeout = 10_000
            var needRedo = false
            // Reading responseCode sends the request, so the header and timeouts have to be set
            // before this line.
            val code = httpUrlConnection.responseCode
            // Only 301, 302 and 303 are followed. The Location target replaces url without proxy_a
            // being added again.
            if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_SEE_OTHER) {
                needRedo = true
                url = httpUrlConnection.getHeaderField("Location")
                redirectCount++
                NetworkUtils.safeDisconnect(httpUrlConnection)
                // 只换到url从而重新building connection
            }
            // The check runs after the increment, so five redirects are followed and the sixth
            // throws.
            if (redirectCount > 5) {
                throw IllegalStateException("Too many redirects")
            }
        } while (needRedo)
        // The returned connection has already been sent and has its response code. The caller is
        // responsible for disconnecting it.
        return httpUrlConnection
    }

    fun initFirstConnection() {
        try {
            // Turning probing off requests the full body. The finally block turns it back on even
            // if opening fails, so later length probes still use the range request.
            probeFirstByte = false
            try {
                httpConnection = openConnection()
            } finally {
                probeFirstByte = true
            }
            contentType = httpConnection!!.contentType.orEmpty()
            // The 64 KiB buffered stream stays open for readInto to consume.
            inputStream = BufferedInputStream(httpConnection!!.inputStream, 64 * 1024)
            val conn = httpConnection!!
            val responseCode = httpConnection!!.responseCode
            val contentLength = conn.contentLength
            // The length is trusted only on 200 or 206. Other codes store Long.MIN_VALUE as
            // unknown. A missing header gives contentLength -1, which is stored as -1L.
            val length =
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    contentLength.toLong()
                } else {
                    Long.MIN_VALUE
                }
            downloadInfo.totalBytes = length
            CoreLog.debug(
                TAG, "openConnectionWithOffset, offset = ${0}, contentLength = $length"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Only FileNotFoundException disconnects here. After other failures httpConnection is
            // left as it was, and every exception is rethrown to the caller.
            if (e is FileNotFoundException) {
                try {
                    NetworkUtils.safeDisconnect(httpConnection)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            throw e
        }
    }

    /**
     * Reads at most byteArray.size bytes; returns how many were read, or -1 at the end of the stream.
     */
    fun readInto(byteArray: ByteArray): Int {
        val localInputStream = inputStream
            ?: throw IllegalStateException("Error read data from $url, connection is absent!")
        try {
            // The read may return fewer bytes than the array holds.
            return localInputStream.read(byteArray, 0, byteArray.size)
        } catch (e: Exception) {
            e.printStackTrace()
            // Read failures are rethrown as IllegalStateException carrying the url and the
            // original exception text.
            throw IllegalStateException("Error reading data from $url, $e")
        }
    }
}
