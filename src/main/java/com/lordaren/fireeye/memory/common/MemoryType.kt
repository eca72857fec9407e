/*
 * Nine memory-related categories, including OOM and NONE.
 */
package com.lordaren.fireeye.memory.common

enum class MemoryType {
    DALVIK, NATIVE, FD, THREAD_COUNT, VIRTUAL_MEMORY, PSS, PAGE, OOM, NONE
}
