package com.lordaren.fireeye.memory.util

/**
 * Where MLog writes once MemoryPlugin routes the memory module's logs into FireEyeLog.
 */
interface LogProxy {
    fun d(tag: String, msg: String)
    fun e(tag: String, msg: String)
    fun i(tag: String, msg: String)
}
