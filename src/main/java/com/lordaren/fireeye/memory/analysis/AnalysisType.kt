/*
 * Bit flags that can be combined, e.g. SUMMARY or FD gives 0x5.
 */
package com.lordaren.fireeye.memory.analysis

object AnalysisType {
    const val SUMMARY = 0x1
    const val JAVA = 0x2
    const val FD = 0x4
    const val THREAD = 0x8
    const val VSS = 0x10
}
