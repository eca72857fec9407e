package com.kwai.koom.javaoom.monitor.analysis

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import shark.AndroidObjectInspectors
import shark.AndroidReferenceMatchers
import shark.FilteringLeakingObjectFinder
import shark.HeapAnalysis
import shark.HeapAnalysisSuccess
import shark.HeapAnalyzer
import shark.OnAnalysisProgressListener
import java.io.File
import kotlin.concurrent.thread

/**
 * Analyses an hprof off the calling thread with shark: finds leaking activities, fragments and
 * views, writes them with the extra data as JSON to the report path, then calls back.
 */
object HeapAnalysisService {

    @JvmStatic
    fun startAnalysisService(
        context: Context,
        hprofFile: String?,
        jsonFile: String?,
        extraData: AnalysisExtraData?,
        resultCallBack: AnalysisReceiver.ResultCallBack?
    ) {
        if (hprofFile.isNullOrEmpty() || jsonFile.isNullOrEmpty() || !File(hprofFile).exists()) {
            resultCallBack?.onError()
            return
        }
        thread(name = "koom-heap-analysis") {
            val ok = try {
                val analysis = analyze(File(hprofFile))
                if (analysis is HeapAnalysisSuccess) {
                    File(jsonFile).writeText(toJson(analysis, extraData).toString())
                    true
                } else {
                    false
                }
            } catch (t: Throwable) {
                false
            }
            if (ok) resultCallBack?.onSuccess() else resultCallBack?.onError()
        }
    }

    private fun analyze(hprof: File): HeapAnalysis {
        return HeapAnalyzer(OnAnalysisProgressListener.NO_OP).analyze(
            heapDumpFile = hprof,
            leakingObjectFinder = FilteringLeakingObjectFinder(AndroidObjectInspectors.appLeakingObjectFilters),
            referenceMatchers = AndroidReferenceMatchers.appDefaults,
            computeRetainedHeapSize = false,
            objectInspectors = AndroidObjectInspectors.appDefaults
        )
    }

    private fun toJson(analysis: HeapAnalysisSuccess, extraData: AnalysisExtraData?): JSONObject {
        val leaks = JSONArray()
        analysis.applicationLeaks.forEach { leak ->
            val trace = leak.leakTraces.firstOrNull() ?: return@forEach
            leaks.put(JSONObject().apply {
                put("leakObject", trace.leakingObject.className)
                put("leakReason", trace.leakingObject.leakingStatusReason)
                put("signature", leak.signature)
                put("count", leak.leakTraces.size)
                val path = JSONArray()
                trace.referencePath.forEach { path.put(it.originObject.className + "." + it.referenceDisplayName) }
                put("referencePath", path)
            })
        }
        return JSONObject().apply {
            put("leakObjects", leaks)
            put("analysisDurationMillis", analysis.analysisDurationMillis)
            extraData?.let {
                put("reason", it.reason)
                put("usageSeconds", it.usageSeconds)
                put("currentPage", it.currentPage)
            }
        }
    }
}
