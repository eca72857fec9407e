package com.lordaren.fireeye.memory.common

/**
 * Memory figures of one process in KB, filled by the native memory library (nativeMemoryInfo);
 * without it every value stays 0.
 */
class MemoryInfo {
    @JvmField var pss: Long = 0
    @JvmField var rss: Long = 0
    @JvmField var vss: Long = 0
    @JvmField var javaHeap: Long = 0
    @JvmField var nativeHeap: Long = 0
    @JvmField var graphics: Long = 0
    @JvmField var code: Long = 0
    @JvmField var stack: Long = 0
    @JvmField var threads: Int = 0
    @JvmField var fds: Int = 0

    override fun toString(): String {
        return "MemoryInfo(pss=$pss, rss=$rss, vss=$vss, javaHeap=$javaHeap, nativeHeap=$nativeHeap, " +
            "graphics=$graphics, code=$code, stack=$stack, threads=$threads, fds=$fds)"
    }
}
