/*
 * Three severity levels, declared in rising order: NORMAL, WARN, DANGEROUS.
 */
package com.lordaren.fireeye.memory.common

enum class MemoryLevel {
    NORMAL,
    WARN,
    DANGEROUS
}
