/*
 * Tracks plugin failures in the SafeModeTable database table to decide whether a plugin should run
 * in safe mode. record adds a timestamped row, and delete removes the row with the same plugin
 * name and timestamp. isPluginInSafeMode first purges rows older than 24 hours. In debug mode
 * every operation is skipped and no plugin is in safe mode.
 */
package com.lordaren.fireeye.lib.base.plugin.safemode

import com.lordaren.fireeye.lib.base.FireEye
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.db.table.SafeModeTable

internal object PluginSafeMode {

    // 安全模式记录保留 24H
    private const val FREEZE_DURATION = 24 * 60 * 60 * 1000L

    /**
     * is plugin in safe mode
     * @param pluginName plugin name
     */
    fun isPluginInSafeMode(pluginName: String): Boolean {
        if (FireEye.with().isDebug) {
            return false
        }
        deleteOverTimeRecord()
        val records = Global.dbHelper?.dbHandler?.search(
            SafeModeTable(pluginName)
        ) { } as? List<*>
        // Safe mode needs at least two recent records, so one recorded failure gives false and two
        // give true. A missing database also gives false.
        return records != null && records.size > 1
    }

    /**
     * record plugin exception
     * @param pluginName plugin name
     * @param timeStamp time stamp
     */
    fun record(pluginName: String, timeStamp: Long) {
        if (FireEye.with().isDebug) {
            return
        }
        // A null process name is stored as an empty string.
        Global.dbHelper?.dbHandler?.insert(
            SafeModeTable(
                PluginSafeModeRecord(
                    pluginName,
                    Global.comInfo.processName ?: "",
                    Global.comInfo.userId,
                    Global.comInfo.sdkVersion,
                    Global.comInfo.appVersion,
                    timeStamp
                )
            )
        ) { 0L }
    }

    private fun deleteOverTimeRecord() {
        Global.dbHelper?.dbHandler?.delete(
            SafeModeTable.getTableName(),
            "ts<?",
            arrayOf((System.currentTimeMillis() - FREEZE_DURATION).toString())
        )
    }

    /**
     * delete record
     * @param pluginName plugin name
     * @param timeStamp time stamp
     */
    fun delete(pluginName: String, timeStamp: Long) {
        if (FireEye.with().isDebug) {
            return
        }
        // Both plugin name and exact timestamp must match, so callers pass the same timestamp they
        // gave to record.
        Global.dbHelper?.dbHandler?.delete(
            SafeModeTable.getTableName(),
            "p_id=? AND ts=?",
            arrayOf(pluginName, timeStamp.toString())
        )
    }

}
