/*
 * Sorts every view of one walk into ViewStub, invisible or visible and stores a description of
 * each, then at the end of the walk reports the page if enough of its views are invisible.
 * beforeDetect clears the lists, detect fills them and endDetect decides. These must come in that
 * order for each walk, which RootViewDetect keeps by holding its detector lock across all three. A
 * page that was reported is recorded and skipped in later walks.
 */
package com.lordaren.fireeye.memory.viewdetect

import android.text.TextUtils
import android.view.View
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.util.ClassUtil
import com.lordaren.fireeye.memory.util.MLog
import java.util.ArrayList

class ViewVisibleDetector(private val reporter: IViewVisibleReporter?) : IDetector {


    private var pageName: String? = null

    /**
     * Grows by one per report and is never cleared, so a page with a non-empty name is reported at
     * most once per detector.
     */
    private val reportedPages = ArrayList<String>()
    private val viewStubViews = ArrayList<String>()
    private val invisibleViews = ArrayList<String>()
    private val visibleViews = ArrayList<String>()

    companion object {
        private const val TAG = "ViewVisibleDetector"

        private const val INVISIBLE_VIEW_COUNT_THRESHOLD = 20

        private const val VIEW_STUB_NAME: String = "ViewStub"

        private const val ANDROID_VIEW = "android.view."
        private const val ANDROID_WIDGET = "android.widget."

    }

    /**
     * Framework classes get their short name and others their full name; e.g. an
     * android.widget.TextView measuring 0 by 48 becomes TextView{id=..., w=0, h=48}, with the id
     * text from ClassUtil.
     */
    private fun genViewName(v: View): String {
        val sb = StringBuilder()

        val viewName = v.javaClass.name
        if (viewName.startsWith(ANDROID_VIEW) || viewName.startsWith(
                ANDROID_WIDGET
            )
        ) sb.append(
            v.javaClass.simpleName
        ) else sb.append(viewName)

        sb.append("{")
            .append("id=").append(ClassUtil.generateReportViewId(v))
            .append(", w=").append(v.measuredWidth)
            .append(", h=").append(v.measuredHeight)
            .append("}")

        return sb.toString()
    }

    override fun beforeDetect() {
        pageName = null
        viewStubViews.clear()
        invisibleViews.clear()
        visibleViews.clear()
    }

    override fun detect(pageName: String, viewChain: String, view: View) {
        // Skipping leaves the lists empty, so endDetect returns on the count check for an already
        // reported page.
        if (reportedPages.contains(pageName)) return
        this.pageName = pageName
        // Matched by simple class name only, and tested first: a ViewStub is GONE until inflated,
        // so it would otherwise count as invisible.
        if (VIEW_STUB_NAME == view.javaClass.simpleName) {
            viewStubViews.add(genViewName(view))
        } else if (view.measuredHeight == 0 || view.measuredWidth == 0 || view.visibility != View.VISIBLE) {
            invisibleViews.add(genViewName(view))
        } else {
            visibleViews.add(genViewName(view))
        }
    }

    override fun endDetect() {
        MLog.i(
            TAG, "[endDetect]:pageName:${pageName}" +
                    ", viewStubViews.size:${viewStubViews.size}" +
                    ", visibleViews.size:${visibleViews.size}" +
                    ", invisibleViews.size:${invisibleViews.size}"
        )
        val viewSize = viewStubViews.size + invisibleViews.size + visibleViews.size
        // E.g. 30 invisible views of 100 gives 0.3; with no views this is 0/0, but the count check
        // below returns first.
        val invisibleRatio = invisibleViews.size * 1.0f / viewSize
        // Reports only when there are at least 20 invisible views and the ratio is not below the
        // configured threshold; e.g. 25 of 50 gives 0.5 and reports when the threshold is 0.4.
        if (invisibleViews.size < INVISIBLE_VIEW_COUNT_THRESHOLD
            || invisibleRatio < MemoryManager.getConfig().invisibleViewThreshold
        ) return

        // A page with an empty name is not recorded, so it can be reported again on later walks.
        if (!TextUtils.isEmpty(pageName)) {
            reportedPages.add(pageName!!)
        }
        // Passes the live lists, which the next beforeDetect clears, so the reporter must read
        // them during this call.
        reporter?.report(pageName ?: "", viewStubViews, invisibleViews, visibleViews)

    }
}
