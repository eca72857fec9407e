package com.norratra.ad.http

import java.nio.charset.Charset

/**
 * A parsed Content-Type value such as "application/json; charset=utf-8": [type]/[subtype] plus an
 * optional charset parameter. [toString] gives the header value back.
 */
class MediaType2 private constructor(
    private val value: String,
    val type: String,
    val subtype: String,
    private val charsetName: String?
) {

    /** The charset parameter, or [default] when there is none or it is unknown. */
    @JvmOverloads
    fun charset(default: Charset? = null): Charset? {
        return try {
            if (charsetName != null) Charset.forName(charsetName) else default
        } catch (e: IllegalArgumentException) {
            default
        }
    }

    override fun toString(): String = value

    override fun equals(other: Any?): Boolean = other is MediaType2 && other.value == value

    override fun hashCode(): Int = value.hashCode()

    companion object {
        @JvmField
        val JSON: MediaType2 = parse("application/json; charset=utf-8")!!

        @JvmField
        val PROTO: MediaType2 = parse("application/proto")!!

        @JvmField
        val PROTOBUF: MediaType2 = parse("application/x-protobuf")!!

        @JvmField
        val STREAM: MediaType2 = parse("application/octet-stream")!!

        @JvmField
        val DEFAULT: MediaType2 = parse("text/plain; charset=utf-8")!!

        @JvmField
        val defaultType: MediaType2 = DEFAULT

        /** Parses a Content-Type value; null when it is not of the form type/subtype[; params]. */
        @JvmStatic
        fun parse(value: String): MediaType2? {
            val parts = value.split(";")
            val typeParts = parts[0].trim().split("/")
            if (typeParts.size != 2 || typeParts[0].isBlank() || typeParts[1].isBlank()) return null
            var charset: String? = null
            for (i in 1 until parts.size) {
                val param = parts[i].trim()
                val eq = param.indexOf('=')
                if (eq > 0 && param.substring(0, eq).trim().equals("charset", ignoreCase = true)) {
                    charset = param.substring(eq + 1).trim().trim('"')
                }
            }
            return MediaType2(value.trim(), typeParts[0].trim().lowercase(), typeParts[1].trim().lowercase(), charset)
        }

        @JvmStatic
        fun String.toMediaTypeOrNull(): MediaType2? = parse(this)
    }
}
