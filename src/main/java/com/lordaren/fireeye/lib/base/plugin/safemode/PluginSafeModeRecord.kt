package com.lordaren.fireeye.lib.base.plugin.safemode

/**
 * One recorded plugin failure, with timeStamp in ms defaulting to creation time.
 */
internal data class PluginSafeModeRecord(
    var pluginId: String,
    var process: String,
    var userId: String,
    var sdkVersion: String,
    var appVersion: String,
    var timeStamp: Long = System.currentTimeMillis()
)
