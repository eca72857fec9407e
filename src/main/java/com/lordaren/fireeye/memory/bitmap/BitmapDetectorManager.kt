package com.lordaren.fireeye.memory.bitmap

import android.view.View
import android.widget.ImageView
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.MemoryPlugin
import com.lordaren.fireeye.memory.bitmap.checker.ExceedBitmapChecker
import com.lordaren.fireeye.memory.bitmap.checker.InvisibleBitmapChecker
import com.lordaren.fireeye.memory.bitmap.datainfo.BitmapInfo
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo
import com.lordaren.fireeye.memory.bitmap.listener.IBitmapReporter
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.viewdetect.IDetector
import com.lordaren.fireeye.memory.viewdetect.RootViewDetect
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bitmap monitor: on each page layout (RootViewDetect) it looks at the bitmaps of image views and
 * backgrounds and reports those larger than their view or held by invisible views, as type 18.
 */
object BitmapDetectorManager {
    private const val TAG = "BitmapDetectorManager"

    private val reporter = object : IBitmapReporter {
        override fun report(bitmapList: ArrayList<BitmapInfo>) {
            if (bitmapList.isEmpty()) {
                return
            }
            val array = JSONArray()
            bitmapList.forEach { array.put(it.toJson()) }
            val json = JSONObject().apply {
                put("pageName", bitmapList[0].pageName)
                put("bitmapSize", bitmapList.size)
                put("bitmaps", array)
            }
            MLog.i(TAG, "[report] $json")
            MemoryManager.memoryPlugin?.reportIssue(
                Issue(MemoryPlugin.TYPE_BITMAP, MemoryPlugin.PERF_NAME_BITMAP, json, null)
            )
        }
    }

    private val detector = BitmapDetector(reporter)

    @JvmStatic
    fun start() {
        stop()
        MLog.i(TAG, "start bitmap monitor.")
        RootViewDetect.registerDetector(detector)
    }

    @JvmStatic
    fun stop() {
        RootViewDetect.unregisterDetector(detector)
    }

    /**
     * Collects the caught bitmaps of one page pass; a page is reported once.
     */
    class BitmapDetector(private val reporter: IBitmapReporter) : IDetector {
        private val exceedChecker = ExceedBitmapChecker()
        private val invisibleChecker = InvisibleBitmapChecker()
        private val reportedPages = HashSet<String>()
        private val found = ArrayList<BitmapInfo>()
        private var pageName: String? = null

        override fun beforeDetect() {
            pageName = null
            found.clear()
        }

        override fun detect(pageName: String, viewChain: String, view: View) {
            if (reportedPages.contains(pageName)) return
            this.pageName = pageName
            val drawables = listOfNotNull((view as? ImageView)?.drawable, view.background)
            for (drawable in drawables) {
                val info = DrawableInfo.from(drawable) ?: continue
                val reason = when {
                    invisibleChecker.check(view, info) -> "invisible"
                    exceedChecker.check(view, info) -> "exceed"
                    else -> null
                } ?: continue
                found.add(
                    BitmapInfo(
                        pageName, viewChain, view.width, view.height,
                        info.width, info.height, info.allocatedByteSize, reason
                    )
                )
            }
        }

        override fun endDetect() {
            val page = pageName ?: return
            if (found.isEmpty()) return
            reportedPages.add(page)
            reporter.report(ArrayList(found))
        }
    }
}
