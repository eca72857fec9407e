/*
 * Finds the first offset of a byte pattern by brute force, comparing from each start.
 */
package com.norratra.ad.http

/**
 * 字节数组工具
 */
internal object ByteArrayUtil {
    /**
     * 查找子数组首次出现的位置，未找到返回 -1
     */
    fun indexOfSubarray(bs: ByteArray, subarray: ByteArray): Int {
        val end = bs.size - subarray.size
        // A longer pattern makes end negative and returns -1; an empty pattern matches at 0.
        if (end >= 0) {
            row@ for (start in 0..end) {
                for (offset in subarray.indices) {
                    if (bs[start + offset] != subarray[offset]) {
                        continue@row
                    }
                }
                return start
            }
        }
        return -1
    }
}
