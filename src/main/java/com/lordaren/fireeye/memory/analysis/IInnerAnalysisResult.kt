/*
 * Per-analyst callback that carries a type code and a result code.
 */
package com.lordaren.fireeye.memory.analysis

interface IInnerAnalysisResult {
    fun onResult(type: Int, code: Int)
}
