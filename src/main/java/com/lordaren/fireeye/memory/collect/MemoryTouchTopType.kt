package com.lordaren.fireeye.memory.collect

/**
 * Which memory kind a reading is checked against.
 */
enum class MemoryTouchTopType {
    DALVIK,  //Java 申请的内存
    VSS  //虚拟内存
}
