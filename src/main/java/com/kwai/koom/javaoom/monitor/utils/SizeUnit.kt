package com.kwai.koom.javaoom.monitor.utils

/**
 * Converts a count of one size unit into another (1 KB = 1024 B).
 */
enum class SizeUnit(private val bytes: Double) {
    BYTE(1.0),
    KB(1024.0),
    MB(1024.0 * 1024.0),
    GB(1024.0 * 1024.0 * 1024.0);

    fun toByte(value: Long): Float = (value * bytes).toFloat()

    fun toKB(value: Long): Float = (value * bytes / KB.bytes).toFloat()

    fun toMB(value: Long): Float = (value * bytes / MB.bytes).toFloat()

    fun toGB(value: Long): Float = (value * bytes / GB.bytes).toFloat()
}
