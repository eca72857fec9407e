/*
 * Samples Issue reports and forwards them through the inherited reportIssue, gated by a decision
 * taken from config. Reports made before the first updateConfig are queued. updateConfig then sets
 * isReady, decides canReport and replays the queue through ThreadUtil.runInThread, so callers of
 * commonReport need not wait for configuration.
 */
package com.lordaren.fireeye.lib.base

import com.lordaren.fireeye.lib.base.plugin.Plugin
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.util.Utils
import com.lordaren.fireeye.lib.base.util.thread.ThreadUtil
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * 上报插件
 * 在使用前一定要先update一次配置,在配置未来得及更新时的上报将被缓存
 */
open class CommReportPlugin: Plugin() {
    companion object{
        private const val TAG = "CommReportPlugin"
        private const val CFG_KEY_RATIO = "ratio"
        private const val NAME = "CommReportPlugin"
        private const val MAX_CACHE_ITEM = 100
    }

    /**
     * Volatile because commonReport and updateConfig may run on different threads; once this is
     * true, new reports skip the queue.
     */
    @Volatile
    private var isReady = false
    private var sampleRatio = 0.0
    @Volatile
    var canReport = false
    /**
     * A copy-on-write list lets the replay loop iterate over a snapshot while other threads may
     * still change the list.
     */
    private var issuesBeforeReady = CopyOnWriteArrayList<Issue>()

    override fun pluginName(): String {
        return NAME
    }

    override fun enable(): List<String>? {
        return null
    }

    override fun disable() {
    }

    override fun destroy() {
    }

    override fun updateConfig(config: JSONObject?) {
        // A null config gives 0.0; with org.json, a missing or non-numeric ratio gives NaN.
        sampleRatio = config?.optDouble(CFG_KEY_RATIO) ?: 0.0
        isReady = true
        // Debug mode always reports; otherwise Utils.sampleRatio decides canReport once for each
        // config update.
        canReport = if (FireEye.with().isDebug()){
            FireEyeLog.i(TAG, "[updateConfig] is debug, set canReport true")
            true
        }else{
            Utils.sampleRatio(sampleRatio)
        }
        val size = issuesBeforeReady.size
        FireEyeLog.i(TAG, "[updateConfig] config=$config, sampleRate=$sampleRatio, cacheSize=$size,canReport = $canReport")
        if (size > 0) {
            ThreadUtil.runInThread {
                FireEyeLog.i(TAG, "[updateConfig] start report cache")
                for (issue in issuesBeforeReady) {
                    commonReportInner(issue)
                }
                issuesBeforeReady.clear()
            }
        }
    }

    private fun commonReportInner(issue: Issue) {
        if (canReport) {
            reportIssue(issue)
        } else {
            FireEyeLog.i(TAG, "[commonReportInner] not hit sample, return")
        }
    }

    @JvmOverloads
    fun commonReport(type: Int, data: JSONObject, perfName: String = "") {
        FireEyeLog.i(TAG, "[commonReport] isReady=$isReady, type=$type, data=$data,canReport = $canReport")
        val issue = Issue(type.toString(), perfName, data)
        if (!isReady) {
            // The oldest entry is dropped only when more than 100 are held: 101 queued drops to
            // 100 and then grows back to 101, so the queue peaks at 101.
            if (issuesBeforeReady.size > MAX_CACHE_ITEM) {
                issuesBeforeReady.removeAt(0)
            }
            issuesBeforeReady.add(issue)
        } else {
            commonReportInner(issue)
        }
    }

}
