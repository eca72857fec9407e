/*
 * Configures LeakCanary on the main thread from MemoryManager.config. When leak detection is
 * disabled it only turns heap dumps off. Otherwise it installs a heap dumper and appends an event
 * listener. The listener turns each successful analysis that has application leaks into a JSON
 * report of leak type and reference path, and sends it as an Issue through
 * MemoryManager.memoryPlugin. checkLeakType and leakCanaryVersion supply the category and the
 * version text for that report.
 */
package com.lordaren.fireeye.memory

import android.os.Debug
import com.kwai.koom.javaoom.fastdump.ForkJvmHeapDumper
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.util.thread.ThreadUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import leakcanary.EventListener
import leakcanary.HeapDumper
import leakcanary.LeakCanary
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Field

object LeakcanaryHelper {
    private const val TAG = "LeakcanaryHelper"
    private const val KEY_LEAK_RESULT = "leakResult"
    private const val KEY_LEAK_TYPE = "leakType"
    private const val KEY_REFERENCE_PATH = "referencePath"
    private const val SOURCE = "LeakCanary"
    private const val TYPE_ACTIVITY = "Activity"
    private const val TYPE_FRAGMENT = "Fragment"
    private const val TYPE_SERVICE = "Service"
    private const val TYPE_VIEW_MODEL = "ViewModel"
    private const val TYPE_VIEW = "View"
    private const val TYPE_OTHER = "Other"
    private const val TYPE_ACTIVITY_STR = "Activity#onDestroy()"
    private const val TYPE_FRAGMENT_STR = "Fragment#onDestroy()"
    private const val TYPE_SERVICE_STR = "Service#onDestroy()"
    private const val TYPE_VIEW_FRAGMENT_STR = "Fragment#onDestroyView()"
    private const val TYPE_VIEW_STR = "View#onDetachedFromWindow()"
    private const val TYPE_VIEW_MODEL_STR = "ViewModel#onCleared()"

    /**
     * Matches by substring in order, and the first hit wins. For example, a reason containing
     * "Fragment#onDestroy()" gives "Fragment", while "Fragment#onDestroyView()" does not contain
     * that text and so reaches the "View" branch.
     */
    private fun checkLeakType(leakingStatusReason: String): String {
        return when {
            leakingStatusReason.contains(TYPE_ACTIVITY_STR) -> {
                TYPE_ACTIVITY
            }

            leakingStatusReason.contains(TYPE_FRAGMENT_STR) -> {
                TYPE_FRAGMENT
            }

            leakingStatusReason.contains(TYPE_SERVICE_STR) -> {
                TYPE_SERVICE
            }

            leakingStatusReason.contains(TYPE_VIEW_MODEL_STR) -> {
                TYPE_VIEW_MODEL
            }

            leakingStatusReason.contains(TYPE_VIEW_FRAGMENT_STR) ||
                    leakingStatusReason.contains(TYPE_VIEW_STR) -> {
                TYPE_VIEW
            }

            else -> {
                // Any reason that matches none of the texts, including an empty one, becomes
                // "Other".
                TYPE_OTHER
            }
        }
    }

    /**
     * Reads the static "version" field of LeakCanary's internal class by reflection. Any failure,
     * such as a missing class or field or a value that is not a String, yields "Unknown".
     */
    private fun leakCanaryVersion(): String {
        return try {
            val reflectClass: Class<*> =
                Class.forName("leakcanary.internal.InternalLeakCanary")
            val versionField: Field = reflectClass.getDeclaredField("version")
            versionField.isAccessible = true
            // Passing null reads the field as a static field.
            versionField.get(null) as String
        } catch (e: Throwable) {
            "Unknown"
        }
    }

    fun init() {
        // All setup runs inside a try, so errors are logged here rather than thrown to the caller.
        ThreadUtil.runOnUIThread {
            try {
                if (!MemoryManager.config.enableLeakcanary) {
                    MLog.i(TAG, "[start] disable leakcanary")
                    // Keeps the rest of LeakCanary's current config and only stops heap dumps.
                    LeakCanary.config = LeakCanary.config.copy(dumpHeap = false)
                    return@runOnUIThread
                }
                val eventListener = EventListener { event ->
                    if (event is EventListener.Event.HeapAnalysisDone.HeapAnalysisSucceeded) {
                        val analysis = event.heapAnalysis
                        // With no application leaks nothing is reported.
                        if (analysis.applicationLeaks.isEmpty()) {
                            MLog.i(TAG, "[start] disable leakcanary")
                            return@EventListener
                        }
                        val leakResult = JSONObject()
                        val leakArray = JSONArray()
                        analysis.applicationLeaks.forEach { leak ->
                            val leakInfo = JSONObject()
                            val referenceList = ArrayList<String>()
                            // Only the first trace of each leak is reported.
                            val trace = leak.leakTraces[0]
                            val referencePath = trace.referencePath
                            val leakingObject = trace.leakingObject
                            referenceList.add(leakingObject.className)
                            // The path starts with the leaking object and then walks the
                            // references backwards toward the GC root. For example, root A.field
                            // then B.x then leaking C gives ["C", "B.x", "A.field"].
                            referencePath.reversed().forEach {
                                val name = it.originObject.className
                                val leakType = it.referenceDisplayName
                                // An array element's display name starts with "[", so only the
                                // holding class name is kept, without the index.
                                val str = if (leakType.startsWith("[")) {
                                    name
                                } else {
                                    "$name.$leakType"
                                }
                                referenceList.add(str)
                            }
                            val path = JSONArray()
                            referenceList.forEach { path.put(it) }
                            leakInfo.put(
                                KEY_LEAK_TYPE,
                                checkLeakType(leakingObject.leakingStatusReason)
                            )
                            leakInfo.put(KEY_REFERENCE_PATH, path)
                            leakArray.put(leakInfo)
                        }
                        // The resulting shape is
                        // {"leakResult":[{"leakType":"...","referencePath":["..."]}]}.
                        leakResult.put(KEY_LEAK_RESULT, leakArray)
                        val version = leakCanaryVersion()
                        MLog.i(TAG, "leakcanary version:$version leak result:$leakResult")

                        val issue = Issue(
                            MemoryPlugin.TYPE_MEMORY_LEAK,
                            MemoryPlugin.PERF_NAME_MEMORY_LEAK,
                            leakResult,
                            null,
                            sourceVia = SOURCE,
                            sourceViaVer = version
                        )
                        // If memoryPlugin is null, the issue is dropped.
                        MemoryManager.memoryPlugin?.reportIssue(issue)
                    }
                }
                val dumper = HeapDumper { heapDumpFile ->
                    if (MemoryUtil.sIsSoLoaded && !ThreadUtil.isMainThread()) {
                        MLog.i(TAG, "use fork dump.")
                        val ret =
                            ForkJvmHeapDumper.getInstance().dump(heapDumpFile.absolutePath)
                        MLog.i(TAG, "fork dump ret:$ret")
                        if (!ret) {
                            Debug.dumpHprofData(heapDumpFile.absolutePath)
                        }
                    } else {
                        Debug.dumpHprofData(heapDumpFile.absolutePath)
                    }
                }
                LeakCanary.showLeakDisplayActivityLauncherIcon(false)
                // copy keeps the other settings. The listener is appended to the existing
                // listeners, so the ones already configured still receive events. Retained-size
                // computation is turned off.
                LeakCanary.config = LeakCanary.config.copy(
                    retainedVisibleThreshold = MemoryManager.config.leakcanaryObjectThreshold,
                    heapDumper = dumper,
                    eventListeners = LeakCanary.config.eventListeners + eventListener,
                    computeRetainedHeapSize = false,
                    useExperimentalLeakFinders = false,
                )
                MLog.i(TAG, "init leakcanary success")
            } catch (e: Throwable) {
                MLog.e(TAG, "init leakcanary error", e)
            }
        }
    }
}
