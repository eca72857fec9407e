/*
 * On each check, stores the native heap's size, allocated bytes and free bytes from Debug in the
 * shared status. Only the allocated bytes are rated, against a clone of the earlier reading. The
 * percentage uses dalvikMax, which this class never sets.
 */
package com.lordaren.fireeye.memory.monitor

import android.os.Debug
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.common.clone

internal class NativeMonitor(private val data: MemoryStatus) : AbstractTimerMonitor() {

    companion object {
        fun analysisType() = 3
    }

    override fun type() = MemoryType.NATIVE

    override fun interval() = MemoryManager.config.nativeInterval

    override fun analysisType() = Companion.analysisType()

    private fun isDangerous(from: MemoryStatus, to: MemoryStatus): Boolean {
        if (to.dalvikMax > 0 && to.nativeAlloc > 0) {
            // For example, 128 allocated against a dalvikMax of 512 gives 25, which is dangerous
            // only above nativeThreshold.
            if (to.nativeAlloc * 100 / to.dalvikMax > MemoryManager.config.nativeThreshold) {
                return true
            }
            // The growth check is skipped when nativeIncrement is non-positive, or on the first
            // sample, where the earlier allocation is zero.
            if (MemoryManager.config.nativeIncrement > 0) {
                return if (from.nativeAlloc > 0) {
                    to.nativeAlloc - from.nativeAlloc > MemoryManager.config.nativeIncrement
                } else false
            }
        }
        return false
    }

    override fun check(cb: (MemoryLevel) -> Unit) {
        val from = data.clone()
        // nativeSize and nativeFree are stored but not used in the rating.
        data.nativeSize = Debug.getNativeHeapSize()
        data.nativeAlloc = Debug.getNativeHeapAllocatedSize()
        data.nativeFree = Debug.getNativeHeapFreeSize()
        cb(if (isDangerous(from, data)) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL)
    }

}
