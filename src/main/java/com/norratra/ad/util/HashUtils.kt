package com.norratra.ad.util

import java.security.MessageDigest

/**
 * Hex digests of strings: [md5] for file names and device ids, [hash] (SHA-256) for request
 * signatures. Lower-case hex, UTF-8 input.
 */
object HashUtils {
    @JvmStatic
    fun md5(text: String): String = digest("MD5", text)

    @JvmStatic
    fun hash(text: String): String = digest("SHA-256", text)

    private fun digest(algorithm: String, text: String): String {
        val bytes = MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            val v = b.toInt() and 0xff
            if (v < 0x10) sb.append('0')
            sb.append(Integer.toHexString(v))
        }
        return sb.toString()
    }
}
