/*
 * Static logging front end that sends each message to an external SendLog sink and, when file
 * logging is enabled, also to a shared FileLogger. The level methods only use the file logger when
 * enabled is set, the logger exists, and both tag and message are non-empty. SendLog is called
 * every time. The writeToFile helpers skip those checks, create the logger if needed and write
 * straight to the file. formatPrefix returns an empty prefix, so tags and messages pass through
 * unchanged.
 */
package com.lordaren.push.log;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.audio_player.utils.SendLog;

import com.blankj.utilcode.util.Utils;
import com.lordaren.push.util.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class PushLog
{

    /**
     * Read only when the file logger is created. Later changes do not affect an existing logger.
     */
    public static volatile int logLevel = Log.DEBUG;
    public static FileLogger fileLogger;
    public static volatile boolean enabled = false;
    /**
     * Applied to the file logger only when setEnabled creates it.
     */
    public static volatile boolean logcatEnabled = true;


    public static void debug(String tag, String msg)
    {
        String prefix = PushLog.getTag();
        if (enabled && fileLogger != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
        {
            fileLogger.debug(tag, prefix + msg);
        }

        SendLog.debug(tag + prefix, msg);
    }

    public static void error(String tag, String msg)
    {
        String prefix = PushLog.getTag();
        if (enabled && fileLogger != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
        {
            fileLogger.error(tag, prefix + msg);
        }
        SendLog.error(tag + prefix, msg);
    }

    /**
     * Unlike the other level methods, the file part does not require a non-empty message. The
     * trace is rendered again here for SendLog.
     */
    public static void errorThrowable(String tag, Throwable t)
    {
        if (enabled && fileLogger != null && !TextUtils.isEmpty(tag))
        {
            fileLogger.errorThrowable(tag, t);
        }

        StringWriter str = new StringWriter();
        PrintWriter pw = new PrintWriter(str);
        t.printStackTrace(pw);
        SendLog.error(tag, str.toString());
    }

    public static void errorToFile(String msg)
    {
        writeToFile(Log.ERROR, msg);
    }

    public static String getTag()
    {
        return formatPrefix(0);
    }

    // Currently no prefix is added to log messages
    public static String formatPrefix(int axCode)
    {
        return "";
    }

    public static void info(String tag, String msg)
    {
        infoWithPrefix(tag, msg, 0);

    }

    public static void infoWithPrefix(String tag, String msg, int axCode)
    {
        String prefix = PushLog.formatPrefix(axCode);
        if (enabled && fileLogger != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
        {
            fileLogger.info(tag, prefix + msg);
        }

        SendLog.info(tag + prefix, msg);
    }

    /**
     * Of the ToFile helpers, only this one checks the enabled flag.
     */
    public static void infoToFile(String msg)
    {
        if (PushLog.enabled)
        {
            writeToFile(Log.INFO, msg);
        }
    }

    /**
     * The log file sits in BdLogs/Logs/Tp2pLog/logcat.log under the parent of the app cache
     * directory. The directory is created first if it is missing.
     */
    public static void initFileLogger()
    {
        String dir = new File(Utils.getApp().getCacheDir().getParent(), "BdLogs").getAbsolutePath() + "/Logs/Tp2pLog";

        if (!FileUtils.isPathExists(dir))
        {
            FileUtils.ensureDir(dir);
        }

        String logFile = dir + File.separator + "logcat.log";

        fileLogger = FileLogger.getInstance(logFile, logLevel);

    }

    /**
     * Goes through FileLogger.write, so the line reaches the file even when the logger is in
     * logcat mode. The level filter still applies.
     */
    public static void writeToFile(int level, String msg)
    {
        if (fileLogger == null) {
            initFileLogger();
        }
        fileLogger.write(level, "", msg);
    }

    public static void setEnabled(boolean enabled)
    {
        PushLog.enabled = enabled;

        // The logcat setting is applied only when the logger is created here. A logger created
        // earlier by writeToFile keeps its default logcat mode.
        if (PushLog.enabled && fileLogger == null)
        {
            initFileLogger();
            if(logcatEnabled)
                fileLogger.enableLogcat();
            else
                fileLogger.disableLogcat();
        }
    }

    /**
     * The verbose path adds no prefix to the tag or message.
     */
    public static void verbose(String tag, String msg)
    {
        if (PushLog.enabled && fileLogger != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
        {
            fileLogger.verbose(tag, msg);
        }

        SendLog.verbose(tag, msg);

    }

    public static void warn(String tag, String msg)
    {
        String prefix = PushLog.getTag();
        if (PushLog.enabled && fileLogger != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
        {
            fileLogger.warn(tag, prefix + msg);
        }
        SendLog.warn(tag + prefix, msg);
    }

    public static void warnToFile(String msg)
    {
        writeToFile(Log.WARN, msg);
    }

}
