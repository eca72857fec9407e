/*
 * Routes client log lines to one of two outlets, after filtering them by an on/off switch and a
 * minimum level. configure saves both settings in ServerConfigStore and keeps them cached in
 * memory. In debug builds a line goes to Flutter over an EventChannel: it waits in pendingLogs
 * until a listener attaches, then LogStreamHandler replays the buffer, and later lines are posted
 * to the main handler and emitted as level/tag/message maps. In other builds each line goes to
 * PlayManager with a process and thread prefix on its tag. configure creates the channel, so
 * Flutter can only listen after it has run with enable set.
 */
package cn.zenrevik.audio_player.utils

import android.os.Process
import android.util.Log
import cn.zenrevik.service.remote.kwplayer.PlayManager
import com.lordaren.push.app.AppManager
import com.lordaren.push.audio.AudioPlayerPlugin
import com.lordaren.push.audio2.ServerConfigStore
import com.lordaren.push.log.PushLog
import com.lordaren.push.logcache.LogEntry
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 客户端上报日志
 */
object SendLog {

    /**
     * Runtime-retained marker applied to writeLog's level parameter.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class LogInfo

    // 日志EventChannel
    private var eventChannel: EventChannel? = null
    /**
     * Set when Flutter listens and cleared on cancel; while it is null, debug-build lines are
     * buffered instead of sent.
     */
    private var eventSink: EventChannel.EventSink? = null

    // 暂存日志
    private val pendingLogs = ArrayList<LogEntry>()

    // 是否开启日志上报
    @Volatile
    private var logEnabledCache: Boolean? = null

    // log等级
    @Volatile
    private var logLevelCache: Int? = null

    class LogStreamHandler : EventChannel.StreamHandler {

        override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
            setEventSink(events)
            PushLog.debug("SendLog", "EventChannel LogEvents onListen")
            // Replays buffered lines through writeLog, which now sees the sink and posts each one
            // to the main thread; each line is checked again against the switch and level in force
            // now, not when it was buffered.
            synchronized(this) {
                try {
                    for (logEntry in pendingLogs) {
                        writeLog(logEntry.level, logEntry.tag, logEntry.message)
                    }
                    pendingLogs.clear()
                } catch (e: Exception) {
                }
            }

        }

        override fun onCancel(arguments: Any?) {
            setEventSink(null)
            PushLog.debug("SendLog", "EventChannel LogEvents onCancel")
        }

    }

    @JvmStatic
    fun logException(e: Throwable) {
        // The rendered stack trace becomes the message and the exception's toString() the tag, at
        // ASSERT level so no thread prefix is added.
        val sw = StringWriter()
        e.printStackTrace(PrintWriter(sw))
        writeLog(Log.ASSERT, e.toString(), sw.toString())
    }

    fun logMapped(logLevel: Int, logTag: String?, message: String?) {
        when (logLevel) {
            // A crash-level line is re-tagged "crash" and lowered to ERROR, so it still passes the
            // default INFO threshold; other levels keep their tag, with a null tag becoming the
            // text "null".
            Log.ASSERT -> writeLog(Log.ERROR, "crash", message)
            else -> writeLog(logLevel, logTag.toString(), message)
        }
    }

    @JvmStatic
    fun verbose(tag: String?, message: String?) = writeLog(Log.VERBOSE, tag, message)

    @JvmStatic
    fun debug(tag: String?, message: String?) = writeLog(Log.DEBUG, tag, message)

    @JvmStatic
    fun info(tag: String?, message: String?) = writeLog(Log.INFO, tag, message)

    @JvmStatic
    fun warn(tag: String?, message: String?) = writeLog(Log.WARN, tag, message)

    @JvmStatic
    fun error(tag: String?, message: String?) = writeLog(Log.ERROR, tag, message)

    /**
     * Level 8 is above Log.ASSERT, so it passes any threshold up to 8 and gets no thread prefix in
     * either path.
     */
    @JvmStatic
    fun always(tag: String?, message: String?) = writeLog(8, tag, message)

    /**
     * Reads the threshold from ServerConfigStore once, defaulting to Log.INFO, then serves the
     * cache; configure overwrites the cache directly.
     */
    private fun getLogLevel(): Int {
        if (logLevelCache != null) {
            return logLevelCache!!
        }
        val value = ServerConfigStore.getIntWithDefault("logLevel", Log.INFO)
        logLevelCache = value
        return value
    }

    /**
     * Defaults to false, so nothing is sent until the switch is turned on by configure or the
     * stored setting.
     */
    private fun isSendLogEnabled(): Boolean {
        if (logEnabledCache != null) {
            return logEnabledCache!!
        }
        val value = ServerConfigStore.getBooleanWithDefault("sendLogEnable", false)
        logEnabledCache = value
        return value
    }

    private fun writeLog(@LogInfo logLevel: Int, logTag: String?, message: String?) {

        // With the default threshold INFO (4), debug (3) is dropped and warn (5) passes.
        if (isSendLogEnabled() && logLevel >= getLogLevel()) {

            if (AppManager.isDebug()) {
                // 发送到Flutter
                if (eventSink == null) {

                    // 本地暂存
                    try {
                        // Locks the SendLog object so concurrent writers don't corrupt the
                        // ArrayList.
                        synchronized(this) {
                            pendingLogs.add(LogEntry(logLevel, logTag, message))
                        }
                    } catch (e: Exception) {
                    }
                } else {

                    var refTagStr = logTag
                    // Example: a debug line tagged "Net" on thread 12 gets the tag
                    // "(main-12)_Net"; tags already containing "(" and levels at or above ASSERT
                    // keep their tag as given.
                    if (logLevel < Log.ASSERT && logTag != null && !logTag.contains("(")) {
                        val threadId = Thread.currentThread().id
                        refTagStr = "(main-$threadId)_$logTag"
                    }

                    // The sink is used on the main thread and read when the task runs, so a sink
                    // cleared in between makes the line drop silently.
                    AppManager.getMainHandler().post {
                        forwardLog(logLevel, logTag, refTagStr, message)
                    }
                }
            } else {
                // 通过PlayManager上报
                val formatTag = when {
                    // Example: pid 3150, thread 12, tag "Net" gives "(3150-12)_Net"; ASSERT and
                    // above send the bare tag.
                    logLevel >= Log.ASSERT -> "$logTag"
                    else -> "(${Process.myPid()}-${Thread.currentThread().id})_$logTag"
                }

                PlayManager.getInstance().sendLog(logLevel, formatTag, message)
            }
        }
    }

    private fun forwardLog(logLevel: Int, logTag: String?, refTagStr: String?, message: String?) {
        // Repeats writeLog's test so the prefixed tag is sent only for the lines it was built for;
        // all others carry the raw tag.
        if (logLevel < Log.ASSERT && logTag != null && !logTag.contains("(")) {
            // main 日志，带上本地打印再次封装
            eventSink?.success(
                    mutableMapOf(
                            "level" to logLevel,
                            "tag" to refTagStr,
                            "message" to message)
            )
        } else {
            eventSink?.success(
                    mutableMapOf(
                            "level" to logLevel,
                            "tag" to logTag,
                            "message" to message)
            )
        }
    }

    fun configure(call: MethodCall) {

        // Missing arguments mean disabled and Log.INFO.
        val enable: Boolean = call.argument<Boolean>("enable") ?: false
        val logLevel: Int = call.argument<Int>("logLevel") ?: Log.INFO
        logEnabledCache = enable
        logLevelCache = logLevel

        ServerConfigStore.putValue("sendLogEnable", enable)
        ServerConfigStore.putValue("logLevel", logLevel)

        // Closes the current stream and detaches the old handler before a new channel may replace
        // it; when enable is false no channel is recreated.
        eventSink?.endOfStream()
        eventChannel?.setStreamHandler(null)

        if (enable) {
            val binaryMessenger = AudioPlayerPlugin.binaryMessenger
            eventChannel = EventChannel(binaryMessenger, "cn.zenrevik/audio_player/LogEvents")
            eventChannel!!.setStreamHandler(LogStreamHandler())
        }
    }

    fun setEventSink(sink: EventChannel.EventSink?) {
        eventSink = sink
    }

}
