/*
 * Holds one mutable snapshot of process resource figures: file descriptors, Dalvik heap, native
 * heap, thread count, virtual memory and total PSS. A clone extension copies the snapshot. The two
 * limits, fdLimit and dalvikMax, are lazy read-only values rather than copied fields.
 */
package com.lordaren.fireeye.memory.common

import com.lordaren.fireeye.memory.util.MemoryUtil

class MemoryStatus {
    // fd
    var fdSize = 0
    val fdLimit: Int by lazy {
        MemoryUtil.fileLimits
    }

    // dalvik
    var dalvikSize: Long = 0
    var dalvikFree: Long = 0
    /**
     * Read from Runtime.maxMemory on first access, then cached for the life of this instance.
     */
    val dalvikMax: Long by lazy { Runtime.getRuntime().maxMemory() }

    // native
    var nativeSize: Long = 0
    var nativeAlloc: Long = 0
    var nativeFree: Long = 0

    // thread
    var threadCount = 0

    // vm
    var vmSize = 0

    // pss
    var totalPss: Long = 0

    override fun toString(): String {
        return "fd: size $fdSize limit $fdLimit, " +
                "dalvik: size $dalvikSize free $dalvikFree max $dalvikMax, " +
                "native: size $nativeSize alloc $nativeAlloc free $nativeFree, " +
                "thread: count $threadCount, " +
                "vm: size $vmSize, " +
                "pss $totalPss"
    }
}

/**
 * Copies only the var fields; each copy computes fdLimit and dalvikMax again through its own lazy
 * initializer.
 */
fun MemoryStatus.clone() = MemoryStatus().also {
    it.fdSize = fdSize
    it.dalvikSize = dalvikSize
    it.dalvikFree = dalvikFree
    it.nativeSize = nativeSize
    it.nativeAlloc = nativeAlloc
    it.nativeFree = nativeFree
    it.threadCount = threadCount
    it.vmSize = vmSize
    it.totalPss = totalPss
}
