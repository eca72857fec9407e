/*
 * Callback that receives a directory string and a possibly null analysis result.
 */
package com.lordaren.fireeye.memory.analysis

interface IAnalysisResult {

    /**
     * 触发分析后的回调方法
     */
    fun onResult(dir: String, analysisResult: AnalysisResult?)
}
