package com.kwai.koom.javaoom.monitor.analysis

/**
 * Result of a heap analysis run.
 */
object AnalysisReceiver {
    interface ResultCallBack {
        fun onSuccess()
        fun onError()
    }
}
