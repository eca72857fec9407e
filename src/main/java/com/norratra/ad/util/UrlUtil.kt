/*
 * Tells whether a string parses as a URI whose scheme is http or https.
 */
package com.norratra.ad.util

import android.net.Uri
import android.text.TextUtils
import com.norratra.ad.log2.CoreLog

object UrlUtil {
    @JvmStatic
    fun isHttpUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val uri: Uri? = try {
            Uri.parse(url)
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("UrlUtils", "parseUri error.", e)
            null
        }
        return uri?.scheme != null &&
            (uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals("https", ignoreCase = true))
    }
}
