/*
 * Holds one backtrace record: an Int zygote value, a mutable size and the frames text.
 */
package com.lordaren.fireeye.memory.tool

data class BackTrace(
    val zygote: Int,
    var size: Int,
    val frames: String
)
