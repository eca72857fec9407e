/*
 * Receives the common config and copies its next-day report range into the shared
 * CommonCfgManager; its enable, disable and destroy steps do nothing.
 */
package com.lordaren.fireeye.lib.base

import com.lordaren.fireeye.lib.base.plugin.Plugin
import org.json.JSONObject

/**
 * 通用配置插件，管控一些全局精细化的配置
 */
class CommCfgPlugin : Plugin() {

    companion object {
        private const val TAG = "CommCfgPlugin"
    }

    override fun pluginName(): String {
        return "CommCfgPlugin"
    }

    override fun enable(): List<String>? {
        return null
    }

    override fun disable() {
    }

    override fun destroy() {
    }

    override fun updateConfig(config: JSONObject?) {
        FireEyeLog.i(TAG, "[updateConfig] config=$config")
        config?.let {
            // A null config leaves the range unchanged, while a config without this key resets it
            // to 5400.
            CommonCfgManager.nextDayReportRange = it.optInt("next_day_report_range", CommonCfgManager.DEFAULT_NEXT_DATA_REPORT_RANGE)
        }
    }
}
