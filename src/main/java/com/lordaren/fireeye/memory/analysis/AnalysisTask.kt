package com.lordaren.fireeye.memory.analysis

import android.os.SystemClock

/**
 * State of one run: requested bits, output folder, reported bits, per-analyst timings and codes,
 * start time, and the gathered result.
 */
data class AnalysisTask(
    val type: Int,
    val dir: String,
    var finish: Int = 0,
    val map: HashMap<String, String> = HashMap(),
    val startTs: Long = SystemClock.elapsedRealtime(),
    val result: AnalysisResult = AnalysisResult()
)
