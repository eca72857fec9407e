/*
 * Shortens a URL for display, keeping the scheme and host plus either the musicId parameter or the
 * last path segment without its query; other input that is empty, has no slash, or makes a
 * substring call throw comes back unchanged.
 */
package com.lordaren.push.http2

import android.text.TextUtils

/**
 * 脱敏URL展示
 */
fun mask(url: String?): String? {
    if (TextUtils.isEmpty(url)) {
        return url
    }
    try {
        var domain = ""
        url?.let {
            domain = if (it.contains("://")) {
                val index = it.indexOf("://")
                val detail = it.indexOf("/", index + 3)
                it.substring(0, detail + 1)
            } else {
                "/"
            }

            if (it.contains("musicId=")) {
                val index = it.indexOf("musicId=", ignoreCase = true)
                // If no '&' follows, the parameter runs to the end of the URL.
                val end = it.indexOf("&", index).let { e -> if (e == -1) it.length else e }
                return "$domain...${it.substring(index, end)}"
            }

            if (it.contains("/")) {
                var end = it.length
                if (it.contains("?")) {
                    end = it.indexOf("?")
                }

                return "$domain...${it.substring(it.lastIndexOf("/"), end)}"
            }
        }

    } catch (e: Exception) {
    }

    return url
}
