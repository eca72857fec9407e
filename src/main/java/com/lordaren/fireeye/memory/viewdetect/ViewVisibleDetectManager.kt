/*
 * Wires a single ViewVisibleDetector into RootViewDetect and turns its reports into memory plugin
 * issues. start first unregisters the detector, so repeated calls leave it registered once, and
 * stop removes it. The reporter builds a JSON object with the page name, the sizes of the three
 * lists and the invisible view descriptions, each followed by a space and a newline, and passes it
 * to the plugin.
 */
package com.lordaren.fireeye.memory.viewdetect

import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.MemoryPlugin
import com.lordaren.fireeye.memory.util.MLog
import org.json.JSONObject
import java.util.ArrayList
import kotlin.jvm.JvmStatic

object ViewVisibleDetectManager {

    private const val TAG = "ViewVisibleDetectManager"

    private const val KEY_PAGE_NAME = "pageName"

    private const val KEY_INVISIBLE_VIEW_SIZE = "invisibleSize"

    private const val KEY_VISIBLE_VIEW_SIZE = "visibleSize"

    private const val KEY_VIEW_STUB_SIZE = "viewStubSize"

    private const val KEY_INVISIBLE_VIEWS = "invisibleViews"

    /**
     * Created once in init and reused across start and stop, so its reportedPages list survives
     * restarts.
     */
    private var viewVisibleDetector: ViewVisibleDetector


    @JvmStatic
    fun start() {
        stop()
        MLog.i(TAG, "start invisible view monitor.")
        RootViewDetect.registerDetector(viewVisibleDetector)
    }

    @JvmStatic
    fun stop() {
        RootViewDetect.unregisterDetector(viewVisibleDetector)
    }

    private val reporter = object : IViewVisibleReporter {
        override fun report(
            pageName: String,
            viewStubViews: ArrayList<String>,
            invisibleViews: ArrayList<String>,
            visibleViews: ArrayList<String>
        ) {
            // ViewVisibleDetector only reports with at least 20 invisible views, so this guard
            // matters for other callers.
            if (invisibleViews.isEmpty()) {
                return
            }
            MLog.i(
                TAG,
                "[report]:pageName:$pageName, invisibleViews.size:${invisibleViews.size}"
            )
            val reportJson = JSONObject().apply {
                put(KEY_PAGE_NAME, pageName)
                put(KEY_INVISIBLE_VIEW_SIZE, invisibleViews.size)
                put(KEY_VISIBLE_VIEW_SIZE, visibleViews.size)
                put(KEY_VIEW_STUB_SIZE, viewStubViews.size)
                val views = StringBuilder()
                invisibleViews.forEach {
                    views.append(it).append(" \n")
                }
                put(KEY_INVISIBLE_VIEWS, views)
            }
            MLog.i(TAG, "[report]:reportJson:$reportJson")
            // When memoryPlugin is null, the issue is dropped after the JSON has been logged.
            MemoryManager.memoryPlugin?.reportIssue(
                Issue(
                    MemoryPlugin.TYPE_VIEW_VISIBLE,
                    MemoryPlugin.PERF_NAME_VIEW,
                    reportJson,
                    null
                )
            )
        }
    }

    /**
     * Object members initialise in source order, and this block follows the reporter declaration,
     * so the detector receives the initialised reporter.
     */
    init {
        viewVisibleDetector = ViewVisibleDetector(reporter)
    }
}
