/*
 * Lifecycle and reporting contract for a monitoring plugin, from setup and teardown to foreground
 * changes and issue reports.
 */
package com.lordaren.fireeye.lib.base.plugin

import android.app.Application
import com.lordaren.fireeye.lib.base.report.Issue
import org.json.JSONObject

interface IPlugin {

    fun isSupport(): Boolean

    fun pluginName(): String

    fun init(app: Application)

    fun enable(): List<String>?

    fun disable()

    fun destroy()

    fun onForeground(isForeground: Boolean)

    fun reportIssue(issue: Issue)

    /**
     * The list overload does nothing by default, so implementers must override it to report
     * batches.
     */
    fun reportIssue(issueList: List<@JvmSuppressWildcards Issue>) {
    }

    fun updateConfig(config: JSONObject?)
}
