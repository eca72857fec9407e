/*
 * Finds an H.265 alternative for a video URL in h265MappingUrls, keyed by the original URL, and
 * checks URLs for the uni_h265=1 marker.
 */
package com.norratra.ad.player

import com.norratra.ad.log2.CoreLog
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

internal object VideoH265Util {
    private const val TAG = "VideoH265Util"

    val h265MappingUrls = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun getH265MappingUrl(videoUrl: String?): String? {
        if (videoUrl.isNullOrEmpty()) {
            return null
        }
        var originUrl: String? = null
        if (videoUrl.contains("http://127.0.0.1")) {//如果是localserver处理过的地址，需要转成原始地址再寻找对应的映射地址
            val splitArr = videoUrl.split("/https://")
            if (splitArr.size == 2) {
                originUrl = "https://" + splitArr[1]
            } else {
                val splitArr1 = videoUrl.split("/http://")
                if (splitArr1.size == 2) {
                    originUrl = "http://" + splitArr1[1]
                }
            }
            if (!originUrl.isNullOrEmpty()) {
                CoreLog.d(TAG, "getH265MappingUrl, 从边下边播解析出了原始地址:${originUrl}")
                // Only the recovered URL is URL-decoded, as UTF-8, before the lookup.
                return h265MappingUrls[URLDecoder.decode(originUrl, "UTF-8")]
            } else {
                CoreLog.d(TAG, "getH265MappingUrl，从边下边播解析原始地址失败")
            }
        }
        // Non-proxied URLs, and proxied ones that could not be split, are looked up exactly as
        // given.
        return h265MappingUrls[videoUrl]
    }

    @JvmStatic
    fun hasH265Flag(url: String?): Boolean {
        if (!url.isNullOrEmpty()) {
            // This is a plain substring test, so the marker matches anywhere in the URL, including
            // inside longer parameter values.
            return url.contains("uni_h265=1")
        }
        return false
    }
}
